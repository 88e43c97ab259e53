/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IDeployableEventsListener {

	public void deployableEvents(IDeployableFactoryEvent[] factoryEvents, IDeployableEvent[] events);
}
