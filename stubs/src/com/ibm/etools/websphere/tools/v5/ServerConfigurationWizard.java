/*
 * Stand-in for the host's application server tools: the wizard that makes a server
 * configuration. Its pages place the configuration in a folder of its name in the Servers
 * project, which the server tools know from then on. Its Finish saves the configuration there and
 * registers it; as the operation the Finish runs in ends, the workspace tells its resource
 * listeners what changed.
 */
package com.ibm.etools.websphere.tools.v5;

import com.ibm.etools.server.core.ServerCore;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.Wizard;

public abstract class ServerConfigurationWizard extends Wizard {

	public static final String SERVERS_PROJECT = "Servers";

	protected ServerConfiguration serverConfig;

	/** The configuration the wizard's pages made, and the folder they chose for it. */
	public void setServerConfiguration(ServerConfiguration serverConfig) {
		this.serverConfig = serverConfig;
		ServerCore.getResourceManager().setServerResourceLocation(serverConfig, location(serverConfig));
	}

	public boolean performFinish() {
		try {
			saveAndRegister(serverConfig);
			Workspace workspace = (Workspace) ResourcesPlugin.getWorkspace();
			workspace.getNotificationManager().broadcastChanges(workspace.getElementTree(), IResourceChangeEvent.POST_CHANGE, true, true);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Saves the configuration in a folder of its name in the Servers project and registers it. */
	public static void saveAndRegister(ServerConfiguration config) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(SERVERS_PROJECT);
		if (!project.exists())
			((Project) project).setDescription(new String[] { "com.ibm.etools.server.core.nature" }, new String[0]);
		config.save(project, new Path(config.getName()), new NullProgressMonitor());
		ServerCore.getResourceManager().addServerConfiguration(config, location(config));
	}

	private static IResource location(ServerConfiguration config) {
		return new Folder((Workspace) ResourcesPlugin.getWorkspace(), new Path(SERVERS_PROJECT).append(config.getName()));
	}
}
