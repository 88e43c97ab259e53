/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot extends IContainer {

	public IProject getProject(String name);

	/** The file at an absolute location inside the workspace, or null outside it. */
	public IFile getFileForLocation(IPath location);
}
