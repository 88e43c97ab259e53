/*
 * Stand-in for the host's application server tools: the factory of remote servers, whose host
 * address the host sets.
 */
package com.ibm.etools.websphere.tools.v5.internal.factory;

import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.etools.websphere.tools.v5.WebSphereRemoteServer;

public abstract class WASRemoteServerFactory extends WASServerFactory {

	protected UnitTestServer createServer() {
		return new WebSphereRemoteServer();
	}
}
