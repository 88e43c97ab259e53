/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

/** Something that can be deployed to a server, such as an EAR project. */
public interface IDeployable {
}
