/*
 * Stand-in for the host's Java tooling: one entry of a project's .classpath file.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

	/** The entry's kind as written in .classpath: src, lib, var, con or output. */
	public String getKind();

	public IPath getPath();
}
