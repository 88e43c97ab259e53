/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {

	/** The file or folder at the relative path, or null when there is none. */
	public IResource findMember(IPath path);

	/** The files and folders inside, by name; the root's members are its projects. */
	public IResource[] members();
}
