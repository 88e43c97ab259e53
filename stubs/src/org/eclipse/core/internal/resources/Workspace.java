/*
 * Stand-in for the host workspace: the folder the host was started on, its root, its
 * notification manager and its auto-build setting.
 */
package org.eclipse.core.internal.resources;

import org.eclipse.core.internal.watson.ElementTree;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;

/**
 * getElementTree builds a fresh snapshot of project names on each call, not the full in-memory
 * resource tree that Eclipse keeps.
 */
public class Workspace implements IWorkspace {

	private final IPath location;
	private final WorkspaceRoot root;
	private final NotificationManager notificationManager;
	private boolean autoBuilding = true;

	public Workspace(IPath location) {
		this.location = location;
		location.toFile().mkdirs();
		root = new WorkspaceRoot(this);
		notificationManager = new NotificationManager(getElementTree());
	}

	public IPath getLocation() {
		return location;
	}

	public IWorkspaceRoot getRoot() {
		return root;
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/** A snapshot of the projects the workspace holds now. */
	public ElementTree getElementTree() {
		IResource[] projects = root.members();
		String[] names = new String[projects.length];
		for (int i = 0; i < names.length; i++)
			names[i] = projects[i].getName();
		return new ElementTree(names);
	}

	public void addResourceChangeListener(IResourceChangeListener listener) {
		notificationManager.addListener(listener);
	}

	public boolean isAutoBuilding() {
		return autoBuilding;
	}

	public void setAutoBuilding(boolean autoBuilding) {
		this.autoBuilding = autoBuilding;
	}
}
