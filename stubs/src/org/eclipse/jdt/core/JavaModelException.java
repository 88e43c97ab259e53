/*
 * Stand-in for the host's Java tooling: the failure of a Java model call.
 */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class JavaModelException extends CoreException {

	public JavaModelException(String message) {
		super(new Status(IStatus.ERROR, "org.eclipse.jdt.core", message));
	}
}
