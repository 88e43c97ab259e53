/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IDeployableFactoryEvent {

	public IDeployable[] getAddedDeployables();
}
