/*
 * Stand-in for the host server tools: the server project and the resource manager.
 */
package com.ibm.etools.server.core;

import java.util.Collections;
import java.util.List;

public final class ServerCore {

	private static ServerResourceManager manager;

	private ServerCore() {
	}

	public static synchronized ServerResourceManager getResourceManager() {
		if (manager == null)
			manager = new ServerResourceManager();
		return manager;
	}

	/** The server projects; here one, holding every server and configuration. */
	public static List getServerNatures() {
		return Collections.singletonList(getResourceManager().getServerProject());
	}
}
