/*
 * Stand-in for the host workspace's notification manager: tells the resource change listeners
 * when the workspace's projects differ from the state last broadcast.
 */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.watson.ElementTree;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;

public class NotificationManager {

	private final List listeners = new ArrayList();
	private ElementTree lastState;

	public NotificationManager(ElementTree initialState) {
		lastState = initialState;
	}

	public synchronized void addListener(IResourceChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Broadcasts an event when the tree differs from the state last broadcast; with updateState
	 * the tree becomes that state. No listener reads the type, and the tree is never locked here.
	 */
	public void broadcastChanges(ElementTree tree, int type, boolean lockTree, boolean updateState) {
		IResourceChangeListener[] targets;
		synchronized (this) {
			if (tree.equals(lastState))
				return;
			if (updateState)
				lastState = tree;
			targets = (IResourceChangeListener[]) listeners.toArray(new IResourceChangeListener[listeners.size()]);
		}
		// The event carries no delta; Eclipse listeners read the changes from it.
		IResourceChangeEvent event = new IResourceChangeEvent() {
		};
		for (int i = 0; i < targets.length; i++)
			targets[i].resourceChanged(event);
	}
}
