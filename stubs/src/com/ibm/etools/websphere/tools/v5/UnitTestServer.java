/*
 * Stand-in for the host's application server tools: a unit test server, with its type, host,
 * ports, temp directory, runtime and configuration.
 */
package com.ibm.etools.websphere.tools.v5;

import com.ibm.etools.server.java.JavaServer;
import com.ibm.etools.websphere.tools.model.IWebSphereServer;

import org.eclipse.core.runtime.IPath;

public class UnitTestServer extends JavaServer implements IWebSphereServer {

	private final boolean local;
	private byte serverType;
	private String hostAddress;
	private int debugPortNum;
	private IPath tempDirectory;
	private String installPath;
	private ServerConfiguration configuration;

	public UnitTestServer() {
		this(true);
	}

	protected UnitTestServer(boolean local) {
		this.local = local;
	}

	/** Whether the server runs on this machine. */
	public boolean isLocal() {
		return local;
	}

	public byte getServerType() {
		return serverType;
	}

	public void setServerType(byte serverType) {
		this.serverType = serverType;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public int getDebugPortNum() {
		return debugPortNum;
	}

	public void setDebugPortNum(int debugPortNum) {
		this.debugPortNum = debugPortNum;
	}

	public IPath getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(IPath tempDirectory) {
		this.tempDirectory = tempDirectory;
	}

	public String getWebSphereInstallPath() {
		return installPath;
	}

	public void setWebSphereInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public ServerConfiguration getServerConfiguration() {
		return configuration;
	}

	public void setServerConfiguration(ServerConfiguration configuration) {
		this.configuration = configuration;
	}
}
