/*
 * Stand-in for the host's J2EE archive tooling: how an archive is opened.
 */
package com.ibm.etools.archive.impl;

public class ArchiveOptions {

	private boolean readOnly;

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setIsReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
