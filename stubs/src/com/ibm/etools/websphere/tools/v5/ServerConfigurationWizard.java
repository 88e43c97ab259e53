/*
 * Stand-in for the host's application server tools: the wizard that makes a server
 * configuration. Its Finish saves the configuration into the Servers project and registers it
 * with the server tools.
 */
package com.ibm.etools.websphere.tools.v5;

import com.ibm.etools.server.core.ServerCore;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.Wizard;

public abstract class ServerConfigurationWizard extends Wizard {

	public static final String SERVERS_PROJECT = "Servers";

	protected ServerConfiguration serverConfig;

	/** The configuration the wizard's pages made. */
	public void setServerConfiguration(ServerConfiguration serverConfig) {
		this.serverConfig = serverConfig;
	}

	public boolean performFinish() {
		try {
			saveAndRegister(serverConfig);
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
		ServerCore.getResourceManager().addServerConfiguration(config, project.findMember(new Path(config.getName())));
	}
}
