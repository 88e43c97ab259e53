/*
 * Stand-in for the host server tools: the project that holds servers and server configurations.
 */
package com.ibm.etools.server.core;

import java.util.List;

public interface IServerProject {

	public List getServers();

	public List getServerConfigurations();
}
