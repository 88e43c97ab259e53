/*
 * Stand-in for the host's process tooling: the deploy action's view of a server, the projects
 * deployed on it.
 */
package com.ibm.etools.ctc.flow.config;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import org.eclipse.core.resources.IProject;

public class FlowDeployAction {

	private UnitTestServer server;

	public void setServerInstance(UnitTestServer server) {
		this.server = server;
	}

	/** The projects of the deployables of the server's configuration. */
	public IProject[] getProjectsOnServer() {
		if (server == null || server.getServerConfiguration() == null)
			return new IProject[0];
		return server.getServerConfiguration().getProjects();
	}
}
