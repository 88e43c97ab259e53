/*
 * Modal dialog that shows a list of elements by their toString text and records which single row
 * the user picks. The constructor builds the widgets at once with create(), so setList can fill
 * the list before open(). After the dialog closes, callers read getSelectionIndex or getSelection.
 * fSelection starts at 0, so with no click the first element counts as chosen.
 */
package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

public class FlowDeployDialog extends SelectionDialog implements SelectionListener {

	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			.intern();

	private org.eclipse.swt.widgets.List fList;
	private int fSelection;
	private java.util.List fData;

	public FlowDeployDialog() {
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		setMessage(FlowDeployManagerPlugin.getResource("%F-DialogMessage"));
		setTitle(FlowDeployManagerPlugin.getResource("%F-DialogTitle"));
		// Creating the widgets here gives fList a value before setList runs. Without this call,
		// setList would fail on a null list.
		create();
	}

	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);

		// The message label is added to the same composite, above the list.
		createMessageArea(contents);

		fList =
			new org.eclipse.swt.widgets.List(contents, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = 2;
		fList.setLayoutData(data);
		fList.addSelectionListener(this);

		return contents;
	}

	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.WRAP);
		label.setText(getMessage());
		GridData data = new GridData(GridData.FILL_BOTH);
		// A width of 55 characters makes long messages wrap instead of widening the dialog.
		data.widthHint = convertWidthInCharsToPixels(55);
		label.setLayoutData(data);

		return label;
	}

	/**
	 * Sets the list of elements to be shown in the list. Each element
	 * is shown by its <code>toString()</code> value.
	 */
	public void setList(java.util.List list) {
		// This keeps a reference to the caller's list, and getSelection indexes into it. Each call
		// also appends rows to any already shown.
		fData = list;
		for (int i = 0; i < fData.size(); i++)
			fList.add(fData.get(i).toString());
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Double-click or Enter on a row is treated the same as a plain selection.
		widgetSelected(e);
	}

	/**
	 * (Non Java-doc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// SWT gives -1 when no row is selected.
		fSelection = fList.getSelectionIndex();
	}

	public Object getSelection() {
		// This depends on setList having been called, and on fSelection being a valid index into
		// fData.
		return fData.get(fSelection);
	}

	public int getSelectionIndex() {
		return fSelection;
	}
}
