/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

/** A change inside a deployable; the server tools here send none. */
public interface IDeployableEvent {
}
