/*
 * Stand-in for the host workspace's folders: a folder on disk inside a project.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

public class Folder extends Container implements IFolder {

	public Folder(Workspace workspace, IPath path) {
		super(workspace, path);
	}
}
