/*
 * Stand-in for the host server tools: the failure of a server tools call.
 */
package com.ibm.etools.server.core;

public class ServerException extends Exception {

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
