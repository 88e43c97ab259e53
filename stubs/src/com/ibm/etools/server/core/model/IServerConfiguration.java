/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IServerConfiguration extends IServerResource {

	/** The id of the configuration factory that made this configuration. */
	public String getFactoryId();

	public IDeployable[] getDeployables();
}
