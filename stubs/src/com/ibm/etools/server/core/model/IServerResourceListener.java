/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IServerResourceListener {

	public void serverResourceAdded(IServerResource resource);

	public void serverResourceChanged(IServerResource resource);

	public void serverResourceRemoved(IServerResource resource);
}
