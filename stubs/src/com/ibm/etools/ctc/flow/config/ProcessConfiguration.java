/*
 * Stand-in for the host's process tooling: what process deployment reads from and writes to a
 * server configuration (database, runtime, classpath, variables, extraction folder, PME file).
 */
package com.ibm.etools.ctc.flow.config;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.websphere.tools.v5.ServerConfigModel;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IResource;

public class ProcessConfiguration implements IProcessDeploymentConstants {

	private final ServerConfiguration configuration;
	private final UnitTestServer server;
	private final String serverLocation;

	public ProcessConfiguration(UnitTestServer server) {
		this.server = server;
		this.configuration = server.getServerConfiguration();
		this.serverLocation = server.getWebSphereInstallPath();
	}

	/** A configuration no server uses yet, with the runtime at the location. */
	public ProcessConfiguration(ServerConfiguration configuration, String serverLocation) {
		this.server = null;
		this.configuration = configuration;
		this.serverLocation = serverLocation;
	}

	public String getServerLocation() {
		return serverLocation;
	}

	/** The configuration's variables, with those of the server and runtime. */
	public HashMap getVariableMaps() {
		HashMap variables = new HashMap();
		if (serverLocation != null)
			variables.put(WAS_INSTALL_ROOT, serverLocation);
		if (server != null)
			variables.put(SERVER_TEMP_DIR, server.getTempDirectory().toOSString());
		Iterator keys = configuration.getConfigModel().getSettings().keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.startsWith(ServerConfigModel.VARIABLE))
				variables.put(key.substring(ServerConfigModel.VARIABLE.length()), configuration.getConfigModel().get(key));
		}
		return variables;
	}

	/** Replaces each ${NAME} of a known variable; others stay. */
	private String resolve(String value) {
		if (value == null)
			return null;
		Map variables = getVariableMaps();
		Iterator names = variables.keySet().iterator();
		while (names.hasNext()) {
			String name = (String) names.next();
			value = value.replace("${" + name + "}", (String) variables.get(name));
		}
		return value;
	}

	/** The datasource class and the database name of jdbc/BPEDB. */
	public String[] getDBValues() {
		ServerConfigModel model = configuration.getConfigModel();
		return new String[] { resolve(model.get(DATASOURCE_CLASS)), resolve(model.get(DATABASE_NAME)) };
	}

	/** The configuration's classpath setting, one entry per path separator. */
	public String[] getClasspathFromConfiguration() {
		String classpath = resolve(configuration.getConfigModel().get("classpath"));
		return classpath == null || classpath.length() == 0 ? new String[0] : classpath.split(File.pathSeparator);
	}

	/** The folder of the server's temp directory where process archives are generated. */
	public File getExtractionLocation() {
		File folder = server.getTempDirectory().append("flows").toFile();
		folder.mkdirs();
		return folder;
	}

	public IResource getConfigurationLocation() {
		return ServerCore.getResourceManager().getServerResourceLocation(configuration);
	}

	/** Writes the application's PME deployment extension into the configuration folder. */
	public void writePME(String content, String applicationName) throws IOException {
		File folder = new File(configuration.getConfigModel().getFolder(), "applications/" + applicationName);
		folder.mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, "deployment-pme.xml")), "UTF-8");
		out.write(content);
		out.close();
	}

	/** Points the datasource at the remote server's database; answers whether that changed it. */
	public boolean setDBLocationForRemoteServer() {
		ServerConfigModel model = configuration.getConfigModel();
		if (REMOTE_DATABASE_NAME.equals(model.get(DATABASE_NAME)))
			return false;
		model.set(DATABASE_NAME, REMOTE_DATABASE_NAME);
		return true;
	}
}
