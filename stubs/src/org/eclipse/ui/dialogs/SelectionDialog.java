/*
 * Stand-in for the host workbench's selection dialog: a JFace dialog with a title and a message,
 * which the subclass shows above the choices it adds.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public abstract class SelectionDialog extends Dialog {

	private String title;
	private String message = "";

	protected SelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	protected String getMessage() {
		return message;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}
}
