/*
 * Tests of the server and configuration factories, run against a plug-in started once before any
 * test and shared through a static field. Each test builds a configuration and a server through
 * the plug-in, then asserts on the results: the server type, the debug port, the BPEDB database
 * under the server's temp directory, and the saved server-cfg.properties. The third test also
 * saves a configuration and loads it back, both by load and by importLoad. It then checks that
 * removing a deployable through either loaded copy removes that application's rows from the
 * database.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.server.core.ProjectDeployable;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.websphere.tools.ee.v5.factory.WASEEConfigurationFactory;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ServerFactoriesTest {

	private static HostExample.Descriptor plugin;

	@BeforeAll
	public static void startPlugin() throws Exception {
		plugin = Fixtures.start("servers");
	}

	@Test
	public void newLocalEEServerGetsProcessDatabaseFromDDL() throws Exception {
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EEConfig", null);
		assertEquals(5, config.getServerType());
		UnitTestServer server = HostExample.createServer(plugin, HostExample.SERVER_FACTORY, config, null);
		assertEquals(5, server.getServerType());
		assertEquals(7777, server.getDebugPortNum());
		// No deployable has been added yet, so the database is expected to exist with no rows.
		assertEquals(Collections.EMPTY_LIST, Fixtures.rows(server.getTempDirectory().append("BPEDB").toFile()));
	}

	@Test
	public void onlyLocalEEServersGetDatabaseAndRemoteOnesTheRemoteLocation() throws Exception {
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EERemoteConfig", null);
		// The host passed is localhost, yet isLocal is expected to be false, so the server counts
		// as remote because of the factory used, not because of its host name.
		UnitTestServer remote = HostExample.createServer(plugin, HostExample.REMOTE_SERVER_FACTORY, config, "localhost");
		assertFalse(remote.isLocal());
		assertEquals(7777, remote.getDebugPortNum());
		// A remote server gets no local database. Instead its saved configuration names the
		// database under USER_INSTALL_ROOT on the remote machine; passing saved as the message
		// prints the file if the check fails.
		assertFalse(remote.getTempDirectory().append("BPEDB").toFile().exists());
		String saved = Files.readString(new File(config.getConfigModel().getFolder(), "server-cfg.properties").toPath());
		assertTrue(saved.contains("databaseName=${USER_INSTALL_ROOT}/databases/BPEDB"), saved);

		// Adds a type 4 server straight to the resource manager, with a temp directory under the
		// remote one's, to check that adding it creates no BPEDB either.
		UnitTestServer other = new UnitTestServer();
		other.setName("base edition");
		other.setServerType((byte) 4);
		other.setTempDirectory(remote.getTempDirectory().append("base"));
		ServerCore.getResourceManager().addServer(other);
		assertFalse(other.getTempDirectory().append("BPEDB").toFile().exists());
	}

	@Test
	public void configurationFactoryListensToTheEEConfigurationsItLoads() throws Exception {
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EELoaded", null);
		UnitTestServer server = HostExample.createServer(plugin, HostExample.SERVER_FACTORY, config, null);
		// Each pair gives an archive and its process; the database rows are then read as
		// project/process, as in LoanApp/LoanRequest.
		IProject order = Fixtures.project("OrderApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Order.far", "OrderApproval" } });
		IProject loan = Fixtures.project("LoanApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Loan.far", "LoanRequest" } });
		config.addDeployable(new ProjectDeployable(order));
		config.addDeployable(new ProjectDeployable(loan));
		// Generating both applications puts rows for both into the database. The removals below
		// rely on both rows being there.
		Fixtures.generate(server, order);
		Fixtures.generate(server, loan);
		IResource folder = ServerCore.getResourceManager().getServerResourceLocation(config);
		// Saving writes the configuration to its folder, so the factory can read it back by load
		// and by importLoad.
		config.getConfigModel().save(folder.getLocation().toOSString());

		WASEEConfigurationFactory factory = new WASEEConfigurationFactory();
		ServerConfiguration loaded = (ServerConfiguration) factory.load(folder, null);
		ServerConfiguration imported = (ServerConfiguration) factory.importLoad(folder.getLocation().toFile().toURI().toURL(), null);
		// the server tools know the folder they loaded them from
		ServerCore.getResourceManager().setServerResourceLocation(loaded, folder);
		ServerCore.getResourceManager().setServerResourceLocation(imported, folder);
		File database = server.getTempDirectory().append("BPEDB").toFile();
		// Removing a deployable through the copy from load, and then through the copy from
		// importLoad, takes out one application's rows each time, from two rows to one to none.
		// This shows that the factory listens to configurations loaded both ways.
		loaded.removeDeployable(new ProjectDeployable(order));
		assertEquals(Collections.singletonList("LoanApp/LoanRequest"), Fixtures.rows(database));
		imported.removeDeployable(new ProjectDeployable(loan));
		assertEquals(Collections.EMPTY_LIST, Fixtures.rows(database));

		// A folder that does not exist makes importLoad throw ServerException rather than return
		// null.
		assertThrows(ServerException.class, () -> factory.importLoad(new File("target/no-such-configuration").toURI().toURL(), null));

		// After the saved type becomes 4, load is expected to give null, so this factory yields no
		// configuration of that type.
		config.setServerType((byte) 4);
		config.getConfigModel().save(folder.getLocation().toOSString());
		assertNull(factory.load(folder, null));
	}
}
