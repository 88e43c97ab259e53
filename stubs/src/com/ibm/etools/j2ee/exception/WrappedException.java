/*
 * Stand-in for the host's J2EE archive tooling: an exception that wraps its cause.
 */
package com.ibm.etools.j2ee.exception;

public class WrappedException extends Exception {

	public WrappedException(String message, Throwable cause) {
		super(message, cause);
	}
}
