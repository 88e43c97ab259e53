/*
 * Stand-in for the host workspace's resources: each resource is the file or folder at its path
 * below the workspace folder, read from disk on every call.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class Resource implements IResource {

	protected final Workspace workspace;
	protected final IPath path;

	protected Resource(Workspace workspace, IPath path) {
		this.workspace = workspace;
		this.path = path;
	}

	public void accept(IResourceVisitor visitor) throws CoreException {
		accept(visitor, DEPTH_INFINITE, 0);
	}

	public void accept(IResourceVisitor visitor, int depth, int memberFlags) throws CoreException {
		if (!exists())
			throw new CoreException(error("Resource " + path + " does not exist."));
		if (!visitor.visit(this) || depth == DEPTH_ZERO)
			return;
		// memberFlags is ignored, so every member on disk is visited; in Eclipse the flags choose
		// whether phantom and team-private members are included.
		IResource[] members = members();
		for (int i = 0; i < members.length; i++)
			members[i].accept(visitor, depth == DEPTH_ONE ? DEPTH_ZERO : DEPTH_INFINITE, memberFlags);
	}

	/** The members of this resource; a file has none. */
	public IResource[] members() {
		return new IResource[0];
	}

	public boolean exists() {
		return getLocation().toFile().exists();
	}

	public String getFileExtension() {
		String name = getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1);
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return workspace.getLocation().append(path);
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment();
	}

	public IProject getProject() {
		return path.segmentCount() == 0 ? null : workspace.getRoot().getProject(path.segment(0));
	}

	public IPath getProjectRelativePath() {
		return path.removeFirstSegments(1);
	}

	public IWorkspace getWorkspace() {
		return workspace;
	}

	/** Nothing to do: every call reads the disk, so the workspace is always in sync with it. */
	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException {
	}

	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((Resource) other).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}

	public String toString() {
		return path.toString();
	}

	static IStatus error(String message) {
		return new Status(IStatus.ERROR, "org.eclipse.core.resources", message);
	}
}
