/*
 * Stand-in for the host's J2EE archive tooling: what an import asks before it replaces a file that exists.
 */
package com.ibm.etools.archive.ejb.operations;

public interface IOverwriteHandler {

	public static final String YES = "Yes";

	/** Whether the existing file at the project-relative name may be replaced. */
	public boolean shouldOverwrite(String name);
}
