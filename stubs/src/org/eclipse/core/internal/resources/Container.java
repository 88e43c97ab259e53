/*
 * Stand-in for the host workspace's containers: a folder on disk whose files and sub-folders are
 * its members.
 */
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Members are read from the disk folder on each call and sorted by name.
 */
public abstract class Container extends Resource implements IContainer {

	protected Container(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public boolean exists() {
		return getLocation().toFile().isDirectory();
	}

	/** The files and folders inside this resource, by name. */
	public IResource[] members() {
		String[] names = getLocation().toFile().list();
		// A missing folder gives no members here, where Eclipse throws CoreException.
		if (names == null)
			return new IResource[0];
		Arrays.sort(names);
		List members = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			IResource member = findMember(new Path(names[i]));
			if (member != null)
				members.add(member);
		}
		return (IResource[]) members.toArray(new IResource[members.size()]);
	}

	public IResource findMember(IPath member) {
		File file = getLocation().append(member).toFile();
		if (file.isDirectory())
			return new Folder(workspace, path.append(member));
		if (file.isFile())
			return new org.eclipse.core.internal.resources.File(workspace, path.append(member));
		return null;
	}
}
