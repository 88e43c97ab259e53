/*
 * Stand-in for the host's application server tools: a server configuration, a folder holding its
 * settings (type, HTTP port, deployables, variables, datasources). It tells its listeners and the
 * server tools when its deployables change.
 */
package com.ibm.etools.websphere.tools.v5;

import com.ibm.etools.server.core.ProjectDeployable;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ServerConfiguration implements IServerConfiguration {

	private final ServerConfigModel model;
	private String name;
	private final List listeners = new ArrayList();

	/** Reads the configuration in the folder; it is named after the folder. */
	public ServerConfiguration(File folder) throws IOException {
		model = new ServerConfigModel(folder);
		name = folder.getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ServerConfigModel getConfigModel() {
		return model;
	}

	public byte getServerType() {
		String type = model.get(ServerConfigModel.SERVER_TYPE);
		return type == null ? 0 : Byte.parseByte(type);
	}

	public void setServerType(byte serverType) {
		model.set(ServerConfigModel.SERVER_TYPE, Byte.toString(serverType));
	}

	/** The HTTP port, or null when the configuration has none. */
	public Integer getPortNum() {
		String port = model.get(ServerConfigModel.HTTP_PORT);
		return port == null ? null : Integer.valueOf(port);
	}

	private List getDeployableNames() {
		String names = model.get(ServerConfigModel.DEPLOYABLES);
		return names == null || names.length() == 0 ? new ArrayList() : new ArrayList(Arrays.asList(names.split(",")));
	}

	public IProject[] getProjects() {
		List names = getDeployableNames();
		IProject[] projects = new IProject[names.size()];
		for (int i = 0; i < projects.length; i++)
			projects[i] = ResourcesPlugin.getWorkspace().getRoot().getProject((String) names.get(i));
		return projects;
	}

	public IDeployable[] getDeployables() {
		IProject[] projects = getProjects();
		IDeployable[] deployables = new IDeployable[projects.length];
		for (int i = 0; i < projects.length; i++)
			deployables[i] = new ProjectDeployable(projects[i]);
		return deployables;
	}

	public void addDeployable(IDeployable deployable) {
		List names = getDeployableNames();
		String project = ((ProjectDeployable) deployable).getName();
		if (names.contains(project))
			return;
		names.add(project);
		setDeployableNames(names);
	}

	public void removeDeployable(IDeployable deployable) {
		List names = getDeployableNames();
		if (names.remove(((ProjectDeployable) deployable).getName()))
			setDeployableNames(names);
	}

	private void setDeployableNames(List names) {
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < names.size(); i++)
			value.append(i == 0 ? "" : ",").append(names.get(i));
		model.set(ServerConfigModel.DEPLOYABLES, value.toString());
		IServerConfigurationListener[] targets;
		synchronized (listeners) {
			targets = (IServerConfigurationListener[]) listeners.toArray(new IServerConfigurationListener[listeners.size()]);
		}
		for (int i = 0; i < targets.length; i++)
			targets[i].childProjectChange(this);
		ServerCore.getResourceManager().serverResourceChanged(this);
	}

	public void addServerConfigurationListener(IServerConfigurationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/** Saves the configuration into the folder at the path of the project. */
	public void save(IProject project, IPath path, IProgressMonitor monitor) throws IOException {
		model.save(project.getLocation().append(path).toOSString());
	}
}
