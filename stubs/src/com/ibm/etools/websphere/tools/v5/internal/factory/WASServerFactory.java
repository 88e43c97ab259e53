/*
 * Stand-in for the host's application server tools: the factory of local unit test servers.
 */
package com.ibm.etools.websphere.tools.v5.internal.factory;

import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

public abstract class WASServerFactory {

	protected abstract byte getServerType();

	protected abstract String getDefaultServerName();

	protected UnitTestServer createServer() {
		UnitTestServer server = new UnitTestServer();
		server.setHostAddress("localhost");
		return server;
	}

	/**
	 * A server of this factory's type with the default name, the runtime of that type and a temp
	 * directory of its own in the workspace metadata.
	 */
	public IServer create(IProgressMonitor monitor) {
		UnitTestServer server = createServer();
		server.setName(getDefaultServerName());
		server.setServerType(getServerType());
		server.setWebSphereInstallPath(WASRuntimeLocator.getRuntimeLocation(getServerType()).toOSString());
		server.setTempDirectory(Platform.getLocation().append(".metadata").append(".plugins")
			.append("com.ibm.etools.websphere.tools").append("tmp").append(server.getName().replaceAll("\\W", "_")));
		server.getTempDirectory().toFile().mkdirs();
		return server;
	}
}
