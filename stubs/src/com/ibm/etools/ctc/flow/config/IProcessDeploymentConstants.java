/*
 * Stand-in for the host's process tooling: the names the process deployment reads from a server
 * configuration.
 */
package com.ibm.etools.ctc.flow.config;

import com.ibm.etools.websphere.tools.v5.ServerConfigModel;

public interface IProcessDeploymentConstants {

	/** Settings of the process database's datasource jdbc/BPEDB. */
	public static final String DATASOURCE_CLASS = ServerConfigModel.DATASOURCE + "jdbc/BPEDB.class";
	public static final String DATABASE_NAME = ServerConfigModel.DATASOURCE + "jdbc/BPEDB.databaseName";

	/** The process database of a remote server, on that server's machine. */
	public static final String REMOTE_DATABASE_NAME = "${USER_INSTALL_ROOT}/databases/BPEDB";

	/** Variables a unit test server defines for its configuration. */
	public static final String SERVER_TEMP_DIR = "SERVER_TEMP_DIR";
	public static final String WAS_INSTALL_ROOT = "WAS_INSTALL_ROOT";
}
