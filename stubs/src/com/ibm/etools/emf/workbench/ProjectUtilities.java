/*
 * Stand-in for the host's workbench utilities: the workspace's auto-build setting and edits of a
 * project's build spec.
 */
package com.ibm.etools.emf.workbench;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public final class ProjectUtilities {

	private ProjectUtilities() {
	}

	private static Workspace workspace() {
		return (Workspace) ResourcesPlugin.getWorkspace();
	}

	public static boolean getCurrentAutoBuildSetting() {
		return workspace().isAutoBuilding();
	}

	public static void turnAutoBuildOff() {
		workspace().setAutoBuilding(false);
	}

	/** Sets auto-build to the given setting. */
	public static void turnAutoBuildOn(boolean autoBuild) {
		workspace().setAutoBuilding(autoBuild);
	}

	/** Takes the builder out of the project's build spec. */
	public static void removeFromBuildSpec(String builderId, IProject project) throws CoreException {
		Project p = (Project) project;
		List builders = new ArrayList(Arrays.asList(p.getBuildSpec()));
		if (builders.remove(builderId))
			p.setDescription(p.getNatureIds(), (String[]) builders.toArray(new String[builders.size()]));
	}
}
