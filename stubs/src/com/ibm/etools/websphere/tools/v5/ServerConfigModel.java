/*
 * Stand-in for the host's application server tools: the model of a server configuration, whose
 * settings file lies in the configuration folder beside the cell, node and server files.
 */
package com.ibm.etools.websphere.tools.v5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

public class ServerConfigModel {

	public static final String SETTINGS_FILE = "server-cfg.properties";
	public static final String HTTP_PORT = "httpPort";
	public static final String SERVER_TYPE = "serverType";
	public static final String DEPLOYABLES = "deployables";
	public static final String VARIABLE = "var.";
	public static final String DATASOURCE = "datasource.";

	private File folder;
	private final Properties settings = new Properties();

	public ServerConfigModel(File folder) throws IOException {
		if (!folder.isDirectory())
			throw new FileNotFoundException(folder + " is not a configuration folder");
		this.folder = folder;
		File file = new File(folder, SETTINGS_FILE);
		if (file.isFile()) {
			InputStream in = new FileInputStream(file);
			settings.load(in);
			in.close();
		}
	}

	public File getFolder() {
		return folder;
	}

	public String get(String key) {
		return settings.getProperty(key);
	}

	/** A null value removes the setting. */
	public void set(String key, String value) {
		if (value == null)
			settings.remove(key);
		else
			settings.setProperty(key, value);
	}

	public Properties getSettings() {
		return settings;
	}

	/**
	 * Fills the defaults of a server type: for the EE edition (type 5), the process database's
	 * datasource. A new configuration starts with no deployables.
	 */
	public void initDefaultConfig(byte serverType, boolean isNew) {
		if (isNew)
			set(DEPLOYABLES, null);
		if (serverType == 5 && get(DATASOURCE + "jdbc/BPEDB.class") == null) {
			set(DATASOURCE + "jdbc/BPEDB.class", "org.apache.derby.jdbc.EmbeddedDataSource");
			set(DATASOURCE + "jdbc/BPEDB.databaseName", "${SERVER_TEMP_DIR}/BPEDB");
		}
	}

	/** Saves into the folder at the location, copying the other files when it is a new folder. */
	public void save(String location) throws IOException {
		File target = new File(location).getAbsoluteFile();
		if (!target.equals(folder.getAbsoluteFile()))
			copy(folder, target);
		target.mkdirs();
		folder = target;
		OutputStream out = new FileOutputStream(new File(folder, SETTINGS_FILE));
		settings.store(out, "server configuration");
		out.close();
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		File[] files = from.listFiles();
		for (int i = 0; i < files.length; i++) {
			File target = new File(to, files[i].getName());
			if (files[i].isDirectory())
				copy(files[i], target);
			else if (!files[i].getName().equals(SETTINGS_FILE))
				Files.copy(files[i].toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
