/*
 * Keeps records of workbench servers by name and of enterprise configurations mapped to their
 * project names. The constructor seeds both records from every server nature, and the add, change
 * and remove callbacks keep them current. When a local unit test server of the matching type is
 * added, a fresh BPEDB database is created in its temp directory; a remote server instead has its
 * configuration switched to a remote database and saved. When a configuration's project count
 * drops, the first dropped project is handed to ProcessUninstallOperation to clean it out of the
 * process database. Both records are keyed by name.
 */
package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.IProcessDeploymentConstants;
import com.ibm.etools.ctc.flow.config.ProcessConfiguration;
import com.ibm.etools.ctc.flow.runtime.DeployFlow;
import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.server.core.IServerProject;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.model.IServerResourceListener;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class ProcessServerListener implements IServerResourceListener,
		IProcessDeploymentConstants {
	private static final String copyright =
		"(c) Copyright Acme Corporation 2003.";
	/**
	 * Names of servers already seen; serverResourceAdded returns early for a name in here, so a
	 * server reported again gets no second database setup.
	 */
	private Vector servers = new Vector();
	/**
	 * Configuration name mapped to the String[] of project names last seen; serverResourceChanged
	 * compares the current list against this entry to detect a removal.
	 */
	private HashMap configurations = new HashMap();
	/**
	 * Construct a new server listener with all server and configurations in the
	 * workbench.
	 */
	public ProcessServerListener() {
		// Seeds both records without creating databases or uninstalling anything, so servers
		// present at startup are skipped when later reported as added.
		List natures = ServerCore.getServerNatures();
		for (int i = 0; i < natures.size(); i++) {
			IServerProject nature = (IServerProject) natures.get(i);
			Iterator s = nature.getServers().iterator();
			while (s.hasNext()) {
				IServer server = (IServer) s.next();
				servers.add(server.getName());
			}
			Iterator c = nature.getServerConfigurations().iterator();
            Object tmpc;
			while (c.hasNext()) {
                tmpc = c.next();
                if (tmpc instanceof ServerConfiguration) {
                	ServerConfiguration config = (ServerConfiguration) tmpc;
	            	// Only configurations with this factory id are tracked, here and in the
	            	// callbacks; others are ignored.
	            	if (config.getFactoryId().equals("com.ibm.websphere.v5.configuration.ee")) {	
						String[] projects = getEARsInConfiguration(config);
						configurations.put(config.getName(), projects);
	            	}
                }
			}
		}
		
	}

	private boolean bpeExists;
	/*
	 * (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceAdded(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceAdded(IServerResource resource) {
		if (resource instanceof UnitTestServer) {
			// The name is recorded before the type and locality checks, so even a server that goes
			// no further is handled only once.
			if (servers.contains(resource.getName()))
				return;
			servers.add(resource.getName());
			
			UnitTestServer server = (UnitTestServer) resource;
			// Only servers whose type equals 5 go on to database setup.
			if (server.getServerType() != 5) {
				return;
			}
			// A remote server gets no local database; its configuration is pointed at a remote one
			// instead.
			if (!server.isLocal()) {
				setRemoteDatabase(server);
				return;
			}
			IPath loc = server.getTempDirectory().append("BPEDB");
			// An existing BPEDB location is deleted so the database is created fresh; File.delete
			// only removes files and empty directories, and on failure the method returns without
			// creating anything.
			if (loc.toFile().exists(  )) {
				if (!loc.toFile().delete())return;
			}
			String[] paths = new String[1];
            String platform = server.getWebSphereInstallPath();
			IPath path = new Path(platform);
			// The script path is built as <install
			// path>/ProcessChoreographer/createDatabaseCloudscape.ddl and passed as the single
			// entry of paths.
			paths[0] = path.append("ProcessChoreographer").append("createDatabaseCloudscape.ddl").toString();
			// Errors during database creation are logged, so adding the server still succeeds.
			DeployFlow deploy = null;
			try {
				deploy =
					new DeployFlow(platform , null);
				deploy.createProcessDatabase(server.getTempDirectory().toOSString(), paths, "BPEDB");
			} catch (Throwable e) {
				FlowDeployManagerPlugin.getLogger().write(this, "serverResourceAdded", 4, e);
			} finally {
				// deploy stays null if the DeployFlow constructor itself threw; otherwise it is
				// unloaded whether creation succeeded or not.
				if (deploy != null)
					deploy.unload();
			}
		}
		else if (resource instanceof ServerConfiguration) {
			ServerConfiguration config =
				(ServerConfiguration) resource;
            if (config.getFactoryId().equals("com.ibm.websphere.v5.configuration.ee")) { 
				String[] projects =
					getEARsInConfiguration(config);
				configurations.put(config.getName(), projects);
				// Replaces any earlier list under the same name; if a unit test server already
				// uses this configuration and is remote, its database location is switched to
				// remote.
				UnitTestServer server = getServersForConfiguration(config);
				if (server != null && !server.isLocal()) {
					this.setRemoteDatabase(server);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceChanged(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceChanged(IServerResource resource) {
		if (resource instanceof ServerConfiguration) {
			ServerConfiguration config = (ServerConfiguration) resource;
            if (config.getFactoryId().equals("com.ibm.websphere.v5.configuration.ee")) {
	            	
				String[] projects =
					getEARsInConfiguration(config);
				// A configuration not recorded under this name (after a rename, say) counts as
				// having held no projects, so its list is only recorded.
				String[] oldProjects = (String[]) configurations.get(config.getName());
				if (oldProjects == null)
					oldProjects = new String[0];
				int oldSize = oldProjects.length;
			
				int size = projects.length;
				// Only the counts are compared: a list of equal length returns here and leaves the
				// stored list as it was.
				if (size == oldSize) {
					// no change
					return;
				}
				// Only a shrink leads to an uninstall; a grown list falls through and is just
				// recorded. Example: old [A, B, BPEContainer] and new [A] yield B, and only that
				// one project is uninstalled for this event.
				if (size < oldSize) {
					//removed
					String removedProject = getDifference(oldProjects, projects);
					if (removedProject != null) {
						ProcessUninstallOperation op = new ProcessUninstallOperation();
						op.setApplicationName(removedProject);
						op.setConfiguration(config);
						try {
							// Runs on the caller's thread with a null monitor; failures are logged
							// and the new list is still recorded below.
							op.run(new NullProgressMonitor());
						} catch (Exception e2) {	
							FlowDeployManagerPlugin.getLogger().write(this, "serverResourceChanged", 4, e2);
						}
					}
				}
				configurations.put(config.getName(), projects);
			}
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerResourceListener#serverResourceRemoved(com.ibm.etools.server.core.model.IServerResource)
	 */
	public void serverResourceRemoved(IServerResource resource) {
		if (resource instanceof UnitTestServer) {
			// Dropping the name lets a later server with the same name be set up again by
			// serverResourceAdded.
			servers.remove(resource.getName());
		}
		else if (resource instanceof IServerConfiguration) {
			// Removal is by name; a name that was never tracked leaves the map unchanged.
			configurations.remove(resource.getName());
		}
	}
	/**
	 * Returns the configuration's project names in the order getProjects gives them, or an empty
	 * array if it has none.
	 */
	private String[] getEARsInConfiguration(ServerConfiguration config) {
		IProject[] projects =
		config.getProjects();
		String[] names = new String[projects.length];
		for (int i = 0; i < projects.length; i++) {
			names[i] = projects[i].getName(); 	
		}
		return names;
	}
	/**
	 * Returns the first name in oldProjects that has no equal in newProjects, skipping
	 * BPEContainer and BPERemoteDeploy, or null if nothing else is missing. Example: old
	 * [BPEContainer, Y] and new [] skip BPEContainer and return Y.
	 */
	protected String getDifference(String[] oldProjects, String[] newProjects) {
		for (int i = 0; i < oldProjects.length; i++) {
			boolean found = false;
			for (int j = 0; j < newProjects.length; j++) {
				// The break is tested at the top of the loop, so the inner loop stops on the pass
				// after a match.
				if (found)
					break;
				if (oldProjects[i].equals(newProjects[j]))
					found = true;
			}
			if (!found) {
				if (oldProjects[i].equals("BPEContainer") || oldProjects[i].equals("BPERemoteDeploy"))
					continue;	
				return oldProjects[i];	
			}
		}
		return null;
	}
    /**
     * Returns the first unit test server, across all server natures, whose configuration resolves
     * to the same workspace resource as configResource, or null if none does.
     */
    protected UnitTestServer getServersForConfiguration(IServerConfiguration configResource) {
        List natures = ServerCore.getServerNatures();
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
		                return utServer;
               	}
            }
        }
      return null;
    }
    /**
     * Set database location to "remote" for the server.
     * @param server
     */
    protected void setRemoteDatabase(UnitTestServer server) {
        ServerConfiguration configuration = 
            server.getServerConfiguration();
        // A server with no configuration is left unchanged.
        if (configuration == null) return;
        ProcessConfiguration pconf = new ProcessConfiguration(server);
        // The configuration is saved only when setDBLocationForRemoteServer returns true, and is
        // written back to the project and project-relative path of its own resource.
        if (pconf.setDBLocationForRemoteServer()) {
            IResource resource = ProcessUtils.getResource(configuration);
            // save the changed server configuration
            try {
                configuration.save(resource.getProject(), resource.getProjectRelativePath(), new NullProgressMonitor());
            }
            catch (Exception e) {
                // Save failures are logged and not rethrown, so callers carry on normally.
                FlowDeployManagerPlugin.getLogger().write(this, "setRemoteDatabase", 4, e);
            }
        }
    } 
}
