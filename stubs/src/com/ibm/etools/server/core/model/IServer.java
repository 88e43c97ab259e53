/*
 * Stand-in for the host server tools' model.
 */
package com.ibm.etools.server.core.model;

public interface IServer extends IServerResource {

	/** 2 started, 3 running, 7 debugging; other values are not running. */
	public byte getServerState();
}
