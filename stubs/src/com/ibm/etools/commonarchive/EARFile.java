/*
 * Stand-in for the host's J2EE archive tooling: an opened EAR, a zip file on disk.
 */
package com.ibm.etools.commonarchive;

public class EARFile {

	private final String uri;

	public EARFile(String uri) {
		this.uri = uri;
	}

	/** The path of the archive. */
	public String getURI() {
		return uri;
	}
}
