/*
 * Stand-in for the host's J2EE archive tooling: how an archive is opened.
 */
package com.ibm.etools.archive.impl;

public class ArchiveOptions {

	/** Archives are only read here, so every archive is opened read-only. */
	public void setIsReadOnly(boolean readOnly) {
	}
}
