/*
 * Stand-in for the host's J2EE archive tooling: the factory that opens archives.
 */
package com.ibm.etools.commonarchive;

import com.ibm.etools.archive.exception.OpenFailureException;
import com.ibm.etools.archive.impl.ArchiveOptions;

public interface CommonarchiveFactory {

	public EARFile openEARFile(ArchiveOptions options, String uri) throws OpenFailureException;
}
