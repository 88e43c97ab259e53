/*
 * Stand-in for the host workbench's selection dialog: a JFace dialog with a title and a message
 * shown above the choices that the subclass adds.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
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

	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(message);
		return label;
	}
}
