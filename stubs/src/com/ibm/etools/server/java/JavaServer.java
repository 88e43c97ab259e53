/*
 * Stand-in for the host server tools: a server that runs a Java process, with its name and
 * state.
 */
package com.ibm.etools.server.java;

import com.ibm.etools.server.core.model.IServer;

public abstract class JavaServer implements IServer {

	private String name;
	private byte state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getServerState() {
		return state;
	}

	/** Set by the host as the server starts and stops. */
	public void setServerState(byte state) {
		this.state = state;
	}
}
