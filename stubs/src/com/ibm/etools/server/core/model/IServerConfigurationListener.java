/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IServerConfigurationListener {

	/** Called when the deployables of the configuration changed. */
	public void childProjectChange(IServerConfiguration configuration);
}
