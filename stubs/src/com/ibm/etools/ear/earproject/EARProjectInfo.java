/*
 * Stand-in for the host's EAR tooling: the name and J2EE level of an EAR project to create.
 */
package com.ibm.etools.ear.earproject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class EARProjectInfo {

	private String projectName;
	private boolean j2ee13;

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean isJ2EE13() {
		return j2ee13;
	}

	public void setJ2EE13(boolean j2ee13) {
		this.j2ee13 = j2ee13;
	}

	public IProject getProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}
}
