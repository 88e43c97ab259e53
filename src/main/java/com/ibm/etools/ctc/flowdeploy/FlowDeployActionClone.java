package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.FlowDeployAction;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Action delegate that runs flow generation for one project with a .far file deployed on the
 * selected unit test server.
 */
public class FlowDeployActionClone implements IActionDelegate {
	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			.intern();

	protected UnitTestServer instance;
	/**
	 * Filled on each selection change and read by run(). It is cleared first, so a list from an
	 * earlier server never enables the action.
	 */
	protected List availableProjectsWithFar = new ArrayList();

	/**
	 * Delegate that reports the projects deployed on the server given by setServerInstance.
	 */
	protected FlowDeployAction original = new FlowDeployAction();

	/**
	 * Lets the user choose a project with a .far file and runs the flow generation
	 * for it against the selected server.
	 */
	public void run(IAction action) {

		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);

		// With no candidate projects run() does nothing; selectionChanged leaves the action
		// disabled in that case.
		if (!availableProjectsWithFar.isEmpty()) {
			IProject projectWithFar = null;
			// check the size:  only one .far file means we don't promt the user for choices...
			if (availableProjectsWithFar.size() > 1) {
				FlowDeployDialog dlg = new FlowDeployDialog();
				List l = new ArrayList();
				for (int j = 0; j < availableProjectsWithFar.size(); j++)
					l.add(((IProject) availableProjectsWithFar.get(j)).getName());
				dlg.setList(l);
				dlg.open();
				if (dlg.getReturnCode() == Window.CANCEL)
					return;
				// The dialog lists the names in the same order as availableProjectsWithFar, so the
				// index maps back directly. Confirming without clicking an entry gives index 0,
				// the first project.
				int selection = dlg.getSelectionIndex();
				projectWithFar = (IProject) availableProjectsWithFar.get(selection);
			} else { 
				// only one project with a .far file
				projectWithFar = (IProject) availableProjectsWithFar.get(0);
			}
			
			// Run the generation for the chosen project inside the progress dialog.
			FlowGenerateClone fgclone = new FlowGenerateClone(instance);
			// The running state is captured once, before generation starts.
			fgclone.setIsServerRunning(ProcessUtils.isServerRunning(instance));
			fgclone.setProjectWithFar(projectWithFar);
			fgclone.setShell(shell);
			try {
				// Forked so generation runs off the UI thread, and cancelable by the user.
				pmd.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor mon) {
						fgclone.run(mon);
					}
				});
			} catch (InterruptedException e) {
			} catch (InvocationTargetException e) {
				// an unexpected failure of the generation is reported as a generation error
				fgclone.generateError(e.getTargetException(), (short) 0);
			}

			//
			// Error Dialog support:
			//
			if (fgclone.getErrorStatus() != null) {
				// Failures are reported from the status the generator collected, after the
				// progress dialog has closed.
				ErrorDialog error = new ErrorDialog(shell, fgclone.getErrorTitle(), null, fgclone.getErrorStatus(), IStatus.ERROR);
				error.open();
			}
		}
	}

	/**
	 * Update the status of the context action depending on the state of the server
	 * projects and deployables.
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		availableProjectsWithFar.clear();

		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			action.setEnabled(false);
			return;
		}

		IStructuredSelection ss = (IStructuredSelection) selection;

		Iterator it = ss.iterator();

		// Safe without hasNext() because the isEmpty check above guarantees at least one element.
		Object obj = it.next();

		if (it.hasNext()) {
			// Do not allow multi-selection, set it to false.
			action.setEnabled(false);
			return;
		}

		if (!(obj instanceof UnitTestServer)) {
			action.setEnabled(false);
			return;
		}

		this.instance = (UnitTestServer) obj;

		// Set the server so that its projects can be found.
		original.setServerInstance(this.instance);

		getFlowFarFiles();

		action.setEnabled(!availableProjectsWithFar.isEmpty());

	}

	/**
	 * Goes through projects and finds any flow projects that have a FAR file deployed on
	 * server.
	 */
	public void getFlowFarFiles() {
		availableProjectsWithFar.clear();

		// instanceof is false for null, so with no server chosen the list stays empty.
		if (!(this.instance instanceof UnitTestServer))
			return;

		IProject deployedProjects[] = original.getProjectsOnServer();
		List result = ProcessUtils.getProjectsWithFarFile(deployedProjects);

		availableProjectsWithFar.addAll(result);
	}

	/**
	 *  Is the flow container application installed?
	 *  BPEContainer necessary for flow applications
	 * @return boolean true if present; false otherwise
	 */
	public boolean isFlowContainerApplicationPresent() {
		// Presence is decided by comparing file system locations with the projects deployed on the
		// server, not by project name.
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		IResource projectContainer = workspaceRoot.getProject("BPEContainer");

		if (projectContainer == null)
			return false;

		if (!(this.instance instanceof UnitTestServer))
			return false;

		IProject projectsOnServer[] = original.getProjectsOnServer();
		for (int i = 0; i < projectsOnServer.length; i++) {
			if (projectsOnServer[i].getLocation().equals(projectContainer.getLocation()))
				return true;
		}

		return false;
	}

}
