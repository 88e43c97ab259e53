/*
 * Stand-in for the host server tools' resource manager: the registered servers and server
 * configurations with the folders they are saved in, the listeners told about them, and the
 * deployable discovery, which follows the workspace's change notifications and announces each EAR
 * project that appears.
 */
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableEvent;
import com.ibm.etools.server.core.model.IDeployableEventsListener;
import com.ibm.etools.server.core.model.IDeployableFactoryEvent;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.model.IServerResourceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ServerResourceManager implements IResourceChangeListener {

	private final List servers = new ArrayList();
	private final List configurations = new ArrayList();
	private final Map locations = new HashMap();
	private final List resourceListeners = new ArrayList();
	private final List deployableListeners = new ArrayList();
	private List deployables;

	ServerResourceManager() {
		deployables = findDeployables();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	IServerProject getServerProject() {
		return new IServerProject() {
			public List getServers() {
				return new ArrayList(servers);
			}

			public List getServerConfigurations() {
				return new ArrayList(configurations);
			}
		};
	}

	public synchronized void addResourceListener(IServerResourceListener listener) {
		resourceListeners.add(listener);
	}

	public synchronized void addDeployableEventsListener(IDeployableEventsListener listener) {
		deployableListeners.add(listener);
	}

	public synchronized void removeDeployableEventsListener(IDeployableEventsListener listener) {
		deployableListeners.remove(listener);
	}

	public List getServerConfigurations() {
		return new ArrayList(configurations);
	}

	/** Registers a server and tells the resource listeners. */
	public void addServer(IServer server) {
		servers.add(server);
		fire(server, 0);
	}

	/** Registers a configuration saved in the given folder and tells the resource listeners. */
	public void addServerConfiguration(IServerConfiguration configuration, IResource location) {
		setServerResourceLocation(configuration, location);
		configurations.add(configuration);
		fire(configuration, 0);
	}

	/** Tells the resource listeners that a registered server or configuration changed. */
	public void serverResourceChanged(IServerResource resource) {
		if (servers.contains(resource) || configurations.contains(resource))
			fire(resource, 1);
	}

	/** The folder a configuration is to be saved in, known before it is registered. */
	public void setServerResourceLocation(IServerConfiguration configuration, IResource location) {
		locations.put(configuration, location);
	}

	/** The folder a registered or placed configuration is saved in, or null. */
	public IResource getServerResourceLocation(IServerConfiguration configuration) {
		return (IResource) locations.get(configuration);
	}

	synchronized List getDeployables() {
		return new ArrayList(deployables);
	}

	private void fire(IServerResource resource, int kind) {
		IServerResourceListener[] targets;
		synchronized (this) {
			targets = (IServerResourceListener[]) resourceListeners.toArray(new IServerResourceListener[resourceListeners.size()]);
		}
		for (int i = 0; i < targets.length; i++) {
			if (kind == 0)
				targets[i].serverResourceAdded(resource);
			else
				targets[i].serverResourceChanged(resource);
		}
	}

	/** One deployable per EAR project of the workspace. */
	private static List findDeployables() {
		List found = new ArrayList();
		IResource[] projects = ResourcesPlugin.getWorkspace().getRoot().members();
		for (int i = 0; i < projects.length; i++) {
			IProject project = (IProject) projects[i];
			try {
				if (project.hasNature("com.ibm.etools.j2ee.EARNature") || project.hasNature("com.ibm.etools.j2ee.EAR13Nature"))
					found.add(new ProjectDeployable(project));
			} catch (CoreException e) {
				// a project whose .project cannot be read is no deployable
			}
		}
		return found;
	}

	/** Announces the EAR projects that appeared since the last notification. */
	public void resourceChanged(IResourceChangeEvent event) {
		List found = findDeployables();
		final List added = new ArrayList(found);
		IDeployableEventsListener[] targets;
		synchronized (this) {
			added.removeAll(deployables);
			deployables = found;
			if (added.isEmpty())
				return;
			targets = (IDeployableEventsListener[]) deployableListeners.toArray(new IDeployableEventsListener[deployableListeners.size()]);
		}
		IDeployableFactoryEvent[] factoryEvents = new IDeployableFactoryEvent[] { new IDeployableFactoryEvent() {
			public IDeployable[] getAddedDeployables() {
				return (IDeployable[]) added.toArray(new IDeployable[added.size()]);
			}
		} };
		for (int i = 0; i < targets.length; i++)
			targets[i].deployableEvents(factoryEvents, new IDeployableEvent[0]);
	}
}
