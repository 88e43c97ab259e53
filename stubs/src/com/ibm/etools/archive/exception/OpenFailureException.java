/*
 * Stand-in for the host's J2EE archive tooling: an archive that could not be opened.
 */
package com.ibm.etools.archive.exception;

import com.ibm.etools.j2ee.exception.WrappedException;

public class OpenFailureException extends WrappedException {

	public OpenFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
