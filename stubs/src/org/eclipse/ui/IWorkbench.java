/*
 * Stand-in for the host workbench.
 */
package org.eclipse.ui;

public interface IWorkbench {

	public IWorkbenchWindow getActiveWorkbenchWindow();
}
