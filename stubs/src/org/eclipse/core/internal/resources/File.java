/*
 * Stand-in for the host workspace's files: a file on disk inside a project.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class File extends Resource implements IFile {

	public File(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public boolean exists() {
		return getLocation().toFile().isFile();
	}
}
