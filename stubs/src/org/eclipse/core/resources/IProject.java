/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject extends IContainer {

	/** Reads the project's .project file; a project that does not exist throws CoreException. */
	public boolean hasNature(String natureId) throws CoreException;
}
