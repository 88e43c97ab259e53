package com.ibm.etools.websphere.tools.ee.v5.wizards;

import com.ibm.etools.ctc.flowdeploy.ImportFlowContainer;
import com.ibm.etools.ctc.flowdeploy.ImportRemoteDeploy;
import com.ibm.etools.ctc.flowdeploy.ProcessDeployableListener;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.websphere.tools.v5.ServerConfigurationWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;

public class EEServerConfigurationWizard extends ServerConfigurationWizard {

	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	protected boolean busy = false;
	protected Thread _thread;
	protected IProject _Containerproject = null;
	protected IProject _remoteproject = null;

	/*
	 * Creates an instance of this class.
	 */
	public EEServerConfigurationWizard() {
		super();
		_thread = Thread.currentThread();
	}

	/**
	 * Performs any actions appropriate in response to the user
	 * having pressed the Finish button, or refuse if finishing
	 * now is not permitted.
	 *
	 * @return <code>true</code> to indicate the finish request
	 *    was accepted, and <code>false</code> to indicate
	 *    that the finish request was refused
	 */
	public boolean performFinish() {
		boolean ret = true;
		// guard against re-entrant finish requests
		if (!busy) {
			busy = true;
		   /* Import the flow container and the remote deploy projects into the workspace,
		    * then add them to the server configuration
		    */
			importFlow();
			// Import must come first so the projects exist as deployables before they are looked
			// up by name and added.
			addToConfiguration();
			ret = super.performFinish();
			busy = false;
		}
		return ret;
	}
	
	private void importFlow(){
		ImportFlowContainer importEAR = new ImportFlowContainer();
		ImportRemoteDeploy importRemote = new ImportRemoteDeploy();
		try {
			IRunnableContext container = getContainer();
			if (container != null) {
				// With a wizard container, each import runs forked and cancelable, and the remote
				// import starts only after the container import returns.
				container.run(true, true, importEAR);
				container.run(true, true, importRemote);
			} else {
				// Without a container, the imports run directly. If either imported anything, a
				// POST_CHANGE event is broadcast by hand so resource listeners see the new
				// projects. This happens only when the workspace is the internal Workspace
				// implementation.
				IProgressMonitor nullMonitor = new NullProgressMonitor();
				importEAR.run(nullMonitor);
				importRemote.run(nullMonitor);
				if(importEAR.isImported() || importRemote.isImported()){
					// a project that was imported, and so is there, leads to the workspace
					IResource importedProject = importEAR.isImported() ? importEAR.getFlowContainerProject() : importRemote.getRemoteDeployEARProject();
					IWorkspace workspace = importedProject.getWorkspace();
					if (workspace instanceof Workspace) {
						Workspace wk = (Workspace) workspace;
			    		wk.getNotificationManager().broadcastChanges(wk.getElementTree(), IResourceChangeEvent.POST_CHANGE, true, true);				
					}
				}
			}
			// A failed import hands on no project, so either field may be left null and
			// addToConfiguration skips it.
			_Containerproject = importEAR.getFlowContainerProject();
			_remoteproject = importRemote.getRemoteDeployEARProject();
		} catch (InvocationTargetException e) {
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}
	
	private void addToConfiguration() {
		// Nothing to add when neither project is known.
		if(_Containerproject == null && _remoteproject == null){
			return;
		}
		String containerFlowName = null;
		String remoteFlowName = null;
		
		if(_Containerproject != null){
			containerFlowName = _Containerproject.getName();
		}
		if(_remoteproject != null){
			remoteFlowName = _remoteproject.getName();
		}
		
		Iterator iterator = ServerUtil.getDeployables().iterator();
		IDeployable containerDeployable = null;
		IDeployable remoteDeployable = null;
		// The loop stops once both are found. The first deployable matching each name wins. If
		// both names are equal, `continue` gives the first match to the container and a later
		// match to the remote project.
		while (iterator.hasNext()) {
			if(containerDeployable != null && remoteDeployable != null){
				break;
			}
			IDeployable deployable = (IDeployable) iterator.next();
			if (containerFlowName != null && containerFlowName.equals(((IPublishable)deployable).getName()) && containerDeployable == null){
				containerDeployable = deployable;
				continue;
			}
			if (remoteFlowName != null && remoteFlowName.equals(((IPublishable)deployable).getName()) && remoteDeployable == null){
				remoteDeployable = deployable;
			}
		}
		if (containerDeployable != null){
			(super.serverConfig).addDeployable(containerDeployable);
		} else if (_Containerproject != null) {
			// the container's deployable is not there yet: add it when it appears
			ServerCore.getResourceManager().addDeployableEventsListener(new ProcessDeployableListener(super.serverConfig));
		}
		if (remoteDeployable != null){
			(super.serverConfig).addDeployable(remoteDeployable);
		}
	}
}
