/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	public IWorkspaceRoot getRoot();

	public void addResourceChangeListener(IResourceChangeListener listener);
}
