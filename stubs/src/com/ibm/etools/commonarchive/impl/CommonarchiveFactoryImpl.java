/*
 * Stand-in for the host's J2EE archive tooling: the factory that opens archives; an EAR opens when it is a readable zip file.
 */
package com.ibm.etools.commonarchive.impl;

import com.ibm.etools.archive.exception.OpenFailureException;
import com.ibm.etools.archive.impl.ArchiveOptions;
import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;

import java.io.IOException;
import java.util.zip.ZipFile;

public class CommonarchiveFactoryImpl implements CommonarchiveFactory {

	private static final CommonarchiveFactory active = new CommonarchiveFactoryImpl();

	public static CommonarchiveFactory getActiveFactory() {
		return active;
	}

	public EARFile openEARFile(ArchiveOptions options, String uri) throws OpenFailureException {
		try {
			new ZipFile(uri).close();
		} catch (IOException e) {
			throw new OpenFailureException("Could not open " + uri, e);
		}
		return new EARFile(uri);
	}
}
