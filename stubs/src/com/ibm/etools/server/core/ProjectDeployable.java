/*
 * Stand-in for the host server tools: the deployable of an EAR project.
 */
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;

import org.eclipse.core.resources.IProject;

public class ProjectDeployable implements IDeployable, IPublishable {

	private final IProject project;

	public ProjectDeployable(IProject project) {
		this.project = project;
	}

	public String getName() {
		return project.getName();
	}

	public boolean equals(Object other) {
		return other instanceof ProjectDeployable && ((ProjectDeployable) other).project.equals(project);
	}

	public int hashCode() {
		return project.hashCode();
	}
}
