/*
 * Stand-in for the host's process deploy runtime. It creates the process database by running the
 * runtime's DDL with Derby's ij, reads the process definitions (*.process entries, each naming
 * its process with a name attribute) of process archives (.far), and stores the templates of an
 * application in the database through the datasource class the configuration names. Flow code
 * generation itself is not rebuilt: GenerateFlowCode checks the archive's definitions and writes
 * the archive to the target folder as it is.
 */
package com.ibm.etools.ctc.flow.runtime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.derby.tools.ij;

public class DeployFlow {

	private final URLClassLoader loader;
	private final List databases = new ArrayList();

	/** Loads the runtime's lib/*.jar and the classpath entries; the runtime folder must exist. */
	public DeployFlow(String serverLocation, String[] classpath) throws IOException {
		File root = new File(serverLocation);
		if (!root.isDirectory())
			throw new FileNotFoundException("no runtime at " + serverLocation);
		List urls = new ArrayList();
		File[] libs = new File(root, "lib").listFiles();
		for (int i = 0; libs != null && i < libs.length; i++)
			if (libs[i].getName().endsWith(".jar"))
				urls.add(libs[i].toURI().toURL());
		for (int i = 0; classpath != null && i < classpath.length; i++)
			urls.add(new File(classpath[i]).toURI().toURL());
		loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), DeployFlow.class.getClassLoader());
	}

	/** Creates the Derby database in the directory and runs each DDL file in it. */
	public void createProcessDatabase(String directory, String[] ddlFiles, String databaseName) throws SQLException, IOException {
		String database = new File(directory, databaseName).getPath();
		Connection connection = DriverManager.getConnection("jdbc:derby:" + database + ";create=true");
		databases.add(database);
		try {
			for (int i = 0; i < ddlFiles.length; i++) {
				InputStream in = new FileInputStream(ddlFiles[i]);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int errors = ij.runScript(connection, in, "UTF-8", out, "UTF-8");
				in.close();
				TraceLogger.trace(out.toString("UTF-8"));
				if (errors > 0)
					throw new SQLException(errors + " statements of " + ddlFiles[i] + " failed");
			}
		} finally {
			connection.close();
		}
	}

	/** The staff provider files of the server, node and cell; only traced here. */
	public void setStaffData(HashMap staffData) {
		TraceLogger.trace("staff data: " + staffData);
	}

	/** The process names of the archive's definitions; an archive without any is refused. */
	private static List readTemplates(File far) throws IOException, ParseException {
		List names = new ArrayList();
		ZipFile zip = new ZipFile(far);
		try {
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!entry.getName().endsWith(".process"))
					continue;
				String name;
				try {
					name = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip.getInputStream(entry)).getDocumentElement().getAttribute("name");
				} catch (Exception e) {
					throw new ParseException(entry.getName() + " of " + far.getName() + ": " + e.getMessage(), 0);
				}
				if (name.length() == 0)
					throw new ParseException(entry.getName() + " of " + far.getName() + " names no process", 0);
				names.add(name);
			}
		} finally {
			zip.close();
		}
		if (names.isEmpty())
			throw new ParseException(far.getName() + " holds no process definition", 0);
		return names;
	}

	/** Checks the archive's definitions and writes the archive to the target folder. */
	public String GenerateFlowCode(File far, String[] utilityJars, File targetDirectory) throws IOException, ParseException {
		TraceLogger.trace("generating " + far + " with " + utilityJars.length + " classpath entries: " + readTemplates(far));
		File generated = new File(targetDirectory, far.getName());
		ZipFile zip = new ZipFile(far);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(generated));
		try {
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				out.putNextEntry(new ZipEntry(entry.getName()));
				zip.getInputStream(entry).transferTo(out);
				out.closeEntry();
			}
		} finally {
			out.close();
			zip.close();
		}
		return generated.getPath();
	}

	/** The PME deployment extension naming each archive. */
	public String createPMEDeploymentExtension(List farFiles) {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pme-deployment-extension>\n");
		for (int i = 0; i < farFiles.size(); i++)
			xml.append("\t<process-archive uri=\"").append(((File) farFiles.get(i)).getName()).append("\"/>\n");
		return xml.append("</pme-deployment-extension>\n").toString();
	}

	/**
	 * Replaces the application's templates with those of the archives (none when farFiles is
	 * null), in one transaction, through the datasource class dbValues[0] with the database name
	 * dbValues[1].
	 */
	public void PopulateDatabase(Vector farFiles, String[] utilityJars, String applicationName, String[] dbValues, String jndiName, boolean serverRunning)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, SQLException, IOException, ParseException {
		Class dataSourceClass = Class.forName(dbValues[0], true, loader);
		Object dataSource = dataSourceClass.getDeclaredConstructor().newInstance();
		dataSourceClass.getMethod("setDatabaseName", new Class[] { String.class }).invoke(dataSource, new Object[] { dbValues[1] });
		Connection connection = ((DataSource) dataSource).getConnection();
		databases.add(dbValues[1]);
		try {
			connection.setAutoCommit(false);
			PreparedStatement delete = connection.prepareStatement("DELETE FROM PROCESS_TEMPLATE WHERE APPLICATION_NAME = ?");
			delete.setString(1, applicationName);
			TraceLogger.trace(jndiName + ": removed " + delete.executeUpdate() + " templates of " + applicationName);
			PreparedStatement insert = connection.prepareStatement("INSERT INTO PROCESS_TEMPLATE (APPLICATION_NAME, TEMPLATE_NAME) VALUES (?, ?)");
			for (int i = 0; farFiles != null && i < farFiles.size(); i++) {
				List templates = readTemplates((File) farFiles.get(i));
				for (int j = 0; j < templates.size(); j++) {
					insert.setString(1, applicationName);
					insert.setString(2, (String) templates.get(j));
					insert.executeUpdate();
				}
			}
			connection.commit();
		} catch (Exception e) {
			connection.rollback();
			throw e;
		} finally {
			connection.close();
		}
	}

	/** Closes the class loader and shuts down the databases this deployer opened. */
	public void unload() {
		try {
			loader.close();
		} catch (IOException e) {
			TraceLogger.trace("could not close the class loader: " + e);
		}
		for (int i = 0; i < databases.size(); i++) {
			try {
				DriverManager.getConnection("jdbc:derby:" + databases.get(i) + ";shutdown=true");
			} catch (SQLException e) {
				// a database that was shut down answers with an exception
			}
		}
	}
}
