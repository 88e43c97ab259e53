/*
 * Stand-in for the host's EAR tooling: the runtime of an EAR project's nature.
 */
package com.ibm.etools.ear.earproject;

import com.ibm.etools.java.plugin.AbstractJavaMOFNatureRuntime;

import org.eclipse.core.resources.IProject;

public class EARNatureRuntime extends AbstractJavaMOFNatureRuntime {

	public EARNatureRuntime(IProject project) {
		super(project);
	}

	public EAREditModel getEarEditModelForRead() {
		return new EAREditModel(project);
	}
}
