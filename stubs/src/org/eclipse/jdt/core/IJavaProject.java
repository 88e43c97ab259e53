/*
 * Stand-in for the host's Java tooling: a project's Java settings, read from and written to its
 * .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaProject {

	/** The full path of the output folder, for example /Project/bin. */
	public IPath getOutputLocation() throws JavaModelException;

	/** The entries of .classpath other than the output entry. */
	public IClasspathEntry[] getRawClasspath() throws JavaModelException;

	public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException;
}
