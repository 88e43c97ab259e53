/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceVisitor {

	/** Answers whether the members of the resource are to be visited too. */
	public boolean visit(IResource resource) throws CoreException;
}
