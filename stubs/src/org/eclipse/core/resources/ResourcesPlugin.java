/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.runtime.Platform;

public final class ResourcesPlugin {

	private static Workspace workspace;

	private ResourcesPlugin() {
	}

	/** The workspace at the platform's location. */
	public static synchronized IWorkspace getWorkspace() {
		if (workspace == null)
			workspace = new Workspace(Platform.getLocation());
		return workspace;
	}
}
