/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource {

	public static final int DEPTH_ZERO = 0;
	public static final int DEPTH_ONE = 1;
	public static final int DEPTH_INFINITE = 2;

	/** Visits this resource and, while the visitor answers true, all its members. */
	public void accept(IResourceVisitor visitor) throws CoreException;

	public void accept(IResourceVisitor visitor, int depth, int memberFlags) throws CoreException;

	public boolean exists();

	/** The part of the name after the last dot, or null. */
	public String getFileExtension();

	/** The path from the workspace root, for example /Project/folder/file.far. */
	public IPath getFullPath();

	/** The absolute path on disk. */
	public IPath getLocation();

	public String getName();

	public IProject getProject();

	public IPath getProjectRelativePath();

	public IWorkspace getWorkspace();

	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
