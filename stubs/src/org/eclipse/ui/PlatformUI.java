/*
 * Stand-in for the host workbench: one workbench with one window, whose shell is a real SWT
 * shell on the default display.
 */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class PlatformUI {

	private static IWorkbench workbench;

	private PlatformUI() {
	}

	public static synchronized IWorkbench getWorkbench() {
		if (workbench == null) {
			final IWorkbenchWindow window = new IWorkbenchWindow() {
				private Shell shell;

				public Shell getShell() {
					if (shell == null || shell.isDisposed()) {
						shell = new Shell(Display.getDefault());
						shell.setText("Workbench");
					}
					return shell;
				}
			};
			workbench = new IWorkbench() {
				public IWorkbenchWindow getActiveWorkbenchWindow() {
					return window;
				}
			};
		}
		return workbench;
	}
}
