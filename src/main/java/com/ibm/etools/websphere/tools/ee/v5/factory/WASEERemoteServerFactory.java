/*
 * Creates remote servers of type 5. The superclass builds the server, and this class then sets
 * debug port 7777 when the result is a WebSphereRemoteServer. The default server name is read from
 * a plugin resource string.
 */
package com.ibm.etools.websphere.tools.ee.v5.factory;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.websphere.tools.v5.WebSpherePluginV5;
import com.ibm.etools.websphere.tools.v5.WebSphereRemoteServer;
import com.ibm.etools.websphere.tools.v5.internal.factory.WASRemoteServerFactory;

import org.eclipse.core.runtime.IProgressMonitor;

public class WASEERemoteServerFactory extends WASRemoteServerFactory {

	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	protected byte getServerType() {
		return 5;
	}

	public IServer create(IProgressMonitor monitor) {
		IServer server = super.create(monitor);
		// Any other server kind, or a null result from the superclass, fails instanceof and is
		// returned unchanged.
		if (server instanceof WebSphereRemoteServer)
			((WebSphereRemoteServer) server).setDebugPortNum(7777);
		return server;
	}

	protected String getDefaultServerName() {
		return WebSpherePluginV5.getResourceStr("L-WebSphereV5EERemoteServerFactoryName");
	}
}
