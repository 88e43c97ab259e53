/*
 * Stand-in for the host workbench's window.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

	/** The window's shell, the parent of the plug-in's dialogs. */
	public Shell getShell();
}
