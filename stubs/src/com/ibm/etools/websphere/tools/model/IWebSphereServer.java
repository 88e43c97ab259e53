/*
 * Stand-in for the host's application server tools: any application server the tools define.
 */
package com.ibm.etools.websphere.tools.model;

import com.ibm.etools.server.core.model.IServer;

public interface IWebSphereServer extends IServer {
}
