/*
 * Removes one application from the process database of each unit test server that uses the set
 * configuration. Callers set the application name and the configuration, then call run, which
 * calls execute; execute reads the configuration and containsFar reads the name, so both must be
 * set first. execute stops unless the configuration has the expected factory id and the named
 * project holds a .far file or cannot be visited. It then calls cleandb for each matching server
 * with that server's database values, location and running state. cleandb shows any failure in an
 * error dialog on the display thread.
 */
package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.IProcessDeploymentConstants;
import com.ibm.etools.ctc.flow.config.ProcessConfiguration;
import com.ibm.etools.ctc.flow.runtime.DeployFlow;
import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.ctc.flowdeploy.plugin.Trace;
import com.ibm.etools.server.core.IServerProject;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProcessUninstallOperation implements IRunnableWithProgress, IProcessDeploymentConstants {
	private static final String copyright =
		"(c) Copyright Acme Corporation 2002.";
	/**
	 * Name of the project to remove; containsFar also looks it up as a workspace project.
	 */
	private String ApplicationName;

    public ProcessUninstallOperation() { }
    
    /**
     * Must be set before run, because execute dereferences it at once.
     */
    private ServerConfiguration configuration;
	/*
	 * Removes the application from the process database of every
	 * server that uses the configuration.
	 */
	protected void execute(IProgressMonitor monitor) {
		if (!configuration.getFactoryId().equals("com.ibm.websphere.v5.configuration.ee"))
			return;
		if (!containsFar()) return;
		// Each matching server is cleaned, running or not; its running state is passed on to
		// cleandb.
		List servers = getServersForConfiguration(configuration);
		for (int i = 0; i < servers.size(); i++) {
			UnitTestServer server = (UnitTestServer) servers.get(i);
			ProcessConfiguration conf = new ProcessConfiguration(server);
			cleandb(ApplicationName, conf.getDBValues(),conf.getServerLocation(), ProcessUtils.isServerRunning(server));
		}
	}
    /**
     * Unlike the listener's variant, this collects every unit test server whose configuration
     * resolves to the same workspace resource, in nature then server order; the list is empty if
     * none match.
     */
    protected List getServersForConfiguration(IServerConfiguration configResource) {
      List natures = ServerCore.getServerNatures();
      List serverList = new ArrayList();
      IResource res = ProcessUtils.getResource(configResource);
      for (int i = 0; i < natures.size(); i++)
      {
          IServerProject nature = (IServerProject) natures.get(i);
          List tmpList = nature.getServers();
          for (int j = 0; j < tmpList.size(); j++){
            IServer server = (IServer) tmpList.get(j);
            if (server instanceof UnitTestServer) {
              UnitTestServer utServer = (UnitTestServer) server;
              if (res.equals(ProcessUtils.getResource(utServer.getServerConfiguration())))
                  serverList.add(utServer);
            }
          }
      }
      return serverList;
    }
	/**
	 * Returns true as soon as any listed server counts as running by ProcessUtils.isServerRunning;
	 * returns false for an empty list.
	 */
	protected boolean isAServerRunning(List servers) {
		for (int i = 0; i < servers.size(); i++) {
			if (ProcessUtils.isServerRunning((IServer) servers.get(i)))
				return true;
		}
		return false;
	}
	/**
	 * Runs PopulateDatabase for projectName with an empty file array and the jdbc/BPEDB
	 * datasource; dbValues[0] also appears in the trace messages.
	 */
	void cleandb(String projectName, String[] dbValues, String serverLocation, boolean isRunning) {
		// Holds whichever exception was caught, so a single dialog is shown after the DeployFlow
		// is unloaded.
		Throwable e = null;
		DeployFlow deploy = null;
		
		try {
			
			deploy =
				new DeployFlow(serverLocation , null);
			deploy.PopulateDatabase(null, new String[0], projectName, dbValues, "jdbc/BPEDB", isRunning);
		}
		catch (ClassNotFoundException ex) {
			Trace.trace(
				"could find datasource class "
					+ dbValues[0],
				ex);
		    e = ex;			
		}
		catch (IllegalAccessException ex) {
			Trace.trace("Could not access method setDatabaseName", ex);
			e = ex;			
		}
		catch (InstantiationException ex) {
			Trace.trace(
				"Could not instantiate class "
					+ dbValues[0],
				ex);
			e = ex;			
		}
		catch (NoSuchMethodException ex) {
			Trace.trace("Method setDatabaseName() does not exist", ex);
			e = ex;			
		}
		catch (InvocationTargetException ex) {
			Trace.trace("Could not invoke method setDataBaseName()", ex);
			e = ex;			
		}
		catch (RuntimeException ex) {
			Trace.trace("Errors populating flow DB", ex);
			e = ex;			
		} catch (Throwable ex) {
			Trace.trace(ex);
			e = ex;
		} finally {
			if (deploy != null)
				deploy.unload();
		}
		if (e != null) {
			Trace.trace("application removed from database");
			String message =
				MessageFormat.format(FlowDeployManagerPlugin.getResource("%F-CleaningUpDBError"), 
				new Object[] { projectName });
			final MultiStatus ms =
				new MultiStatus(
					"com.ibm.etools.ctc.flow.deploymanager",
					0,
					message,
					null);
			// Each stack trace line becomes a child status of ms, so the dialog can list them.
			ProcessUtils.convertStackTraceToString(ms, e);
			Runnable runnable = new Runnable() {
				public void run() {
					// A new shell parents the dialog and is disposed once the modal dialog closes.
					Shell shell = new Shell();
					new ErrorDialog(
						shell,
						FlowDeployManagerPlugin.getResource("%F-DialogErrorTitle"),
						null,
						ms,
						IStatus.ERROR).open();
					shell.dispose();
				}
			};
			// SWT widgets must be created on the display thread; syncExec runs the dialog there
			// and blocks this thread until it is dismissed.
			Display.getDefault().syncExec(runnable);
		}
		
	}
	public void setApplicationName(String applicationName) {
		ApplicationName = applicationName;
	}
    
    public void setConfiguration(ServerConfiguration c) {
        configuration = c;
    }
    
	/**
	 * accept visits the project at full depth. Returns true when at least one .far resource is
	 * found, and also when the visit throws CoreException (for example, a missing or closed
	 * project). Returns false only when the visit finishes with none found.
	 */
	protected boolean containsFar() {
		IResource project =
			ResourcesPlugin.getWorkspace().getRoot().getProject(ApplicationName);
		final List fars = new ArrayList();
		try {
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if ("far".equals(resource.getFileExtension())) {
						try {
							fars.add(resource);
						} catch (Exception e) {
						}
					}
					// Returning true lets the visitor descend into child resources.
					return true;
				}
			});
		} catch (CoreException e1) {
			return true;
		}
		if (fars.isEmpty()) {
			return false;
		}
		return true;
	}
	public void run(IProgressMonitor monitor)
		throws InvocationTargetException, InterruptedException {
		// execute declares no checked exceptions, and cleandb shows its failures in a dialog
		// instead of throwing them.
		execute(monitor);
	}

}
