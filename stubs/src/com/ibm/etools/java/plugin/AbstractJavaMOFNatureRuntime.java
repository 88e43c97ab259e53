/*
 * Stand-in for the host's J2EE tooling: the runtime of a project's J2EE nature.
 */
package com.ibm.etools.java.plugin;

import com.ibm.etools.ear.earproject.EARNatureRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public abstract class AbstractJavaMOFNatureRuntime {

	protected final IProject project;

	protected AbstractJavaMOFNatureRuntime(IProject project) {
		this.project = project;
	}

	/** The nature runtime of an EAR project; null for any other project. */
	public static AbstractJavaMOFNatureRuntime getRegisteredRuntime(IProject project) {
		try {
			if (project.hasNature("com.ibm.etools.j2ee.EARNature") || project.hasNature("com.ibm.etools.j2ee.EAR13Nature"))
				return new EARNatureRuntime(project);
		} catch (CoreException e) {
			// a project that cannot be read has no runtime
		}
		return null;
	}
}
