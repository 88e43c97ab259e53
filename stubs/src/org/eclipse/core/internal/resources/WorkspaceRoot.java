/*
 * Stand-in for the host workspace's root: the workspace folder, whose members are the projects
 * (sub-folders holding a .project file).
 */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class WorkspaceRoot extends Container implements IWorkspaceRoot {

	public WorkspaceRoot(Workspace workspace) {
		super(workspace, Path.ROOT);
	}

	public IProject getProject(String name) {
		return new Project(workspace, path.append(name));
	}

	public IFile getFileForLocation(IPath location) {
		IPath root = getLocation();
		// Only locations under the workspace folder map; Eclipse also maps projects stored
		// elsewhere.
		if (!root.isPrefixOf(location) || location.segmentCount() < root.segmentCount() + 2)
			return null;
		return new File(workspace, path.append(location.removeFirstSegments(root.segmentCount()).setDevice(null)));
	}

	/** The projects of the workspace, by name. */
	public IResource[] members() {
		IResource[] all = super.members();
		List projects = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			IProject project = getProject(all[i].getName());
			if (project.exists())
				projects.add(project);
		}
		return (IResource[]) projects.toArray(new IResource[projects.size()]);
	}
}
