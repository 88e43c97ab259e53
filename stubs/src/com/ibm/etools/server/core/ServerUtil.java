/*
 * Stand-in for the host server tools' utilities.
 */
package com.ibm.etools.server.core;

import java.util.List;

public final class ServerUtil {

	private ServerUtil() {
	}

	/** The deployables the server tools know: one per EAR project seen in the workspace. */
	public static List getDeployables() {
		return ServerCore.getResourceManager().getDeployables();
	}
}
