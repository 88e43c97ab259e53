/*
 * Stand-in for the host's J2EE archive tooling: how an EAR is imported. Module projects are never
 * made here: the modules stay archives in the EAR project, and the names given to initNames
 * become the EAR's module map.
 */
package com.ibm.etools.archive.ear.operations;

import com.ibm.etools.commonarchive.EARFile;

import java.util.HashMap;
import java.util.Map;

public class EARImportConfiguration {

	private final Map moduleProjectNames = new HashMap();

	public EARImportConfiguration(EARFile earFile, String projectName) {
	}

	public void setShouldMakeProjectsAsSource(boolean asSource) {
	}

	public void setShouldMakeProjects(boolean makeProjects) {
	}

	public void setShouldUseDefaultLocation(boolean useDefaultLocation) {
	}

	/** The project name for each module archive name. */
	public void initNames(HashMap names) {
		moduleProjectNames.putAll(names);
	}

	public Map getModuleProjectNames() {
		return moduleProjectNames;
	}
}
