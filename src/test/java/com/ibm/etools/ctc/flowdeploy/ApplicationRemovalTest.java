/*
 * Checks that removing an enterprise application from a server configuration deletes its process
 * templates from the process database. The tests read that database as APPLICATION/TEMPLATE rows.
 * The configuration, server, database folder and two projects are static and set up once, so the
 * tests run in their Order sequence and each starts from the rows the one before left. OrderApp is
 * removed first, then LoanApp after its archive is deleted. OrderApp is then re-added and removed
 * with a data source class that cannot be loaded, and finally re-added and removed under a renamed
 * configuration.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.server.core.ProjectDeployable;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import host.HostExample;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ApplicationRemovalTest {

	private static ServerConfiguration config;
	private static File database;
	private static IProject order, loan;
	private static UnitTestServer server;

	@BeforeAll
	public static void deployTwoApplications() throws Exception {
		HostExample.Descriptor plugin = Fixtures.start("removal");
		order = Fixtures.project("OrderApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Order.far", "OrderApproval" } });
		loan = Fixtures.project("LoanApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Loan.far", "LoanRequest" } });
		config = HostExample.createConfiguration(plugin, "EEConfig", null);
		server = HostExample.createServer(plugin, HostExample.SERVER_FACTORY, config, null);
		// The process database is the BPEDB folder under the server's temporary directory, and
		// rows opens a JDBC connection to that path.
		database = server.getTempDirectory().append("BPEDB").toFile();
		IProject[] projects = { order, loan };
		// Each project is added to the configuration before its deploy code is generated, so both
		// applications have templates stored before any test runs.
		for (int i = 0; i < projects.length; i++) {
			config.addDeployable(new ProjectDeployable(projects[i]));
			Fixtures.generate(server, projects[i]);
		}
		// Rows come sorted by application and then by template, which puts LoanApp before
		// OrderApp.
		assertEquals(Arrays.asList(new String[] { "LoanApp/LoanRequest", "OrderApp/OrderApproval" }), Fixtures.rows(database));
	}

	@Test
	@Order(1)
	public void removedApplicationLeavesTheDatabase() throws Exception {
		config.removeDeployable(new ProjectDeployable(order));
		assertEquals(Collections.singletonList("LoanApp/LoanRequest"), Fixtures.rows(database));
	}

	@Test
	@Order(2)
	public void configurationListenerCleansApplicationWithoutArchivesLeft() throws Exception {
		// without .far files the uninstall operation skips the project; the configuration listener does not
		loan.getLocation().append("Loan.far").toFile().delete();
		config.removeDeployable(new ProjectDeployable(loan));
		// Collections.EMPTY_LIST equals any empty list, so this holds once LoanApp's last row is
		// gone too.
		assertEquals(Collections.EMPTY_LIST, Fixtures.rows(database));
	}

	@Test
	@Order(3)
	public void unreachableDatabaseEndsInErrorDialogs() throws Exception {
		config.addDeployable(new ProjectDeployable(order));
		// The configuration model is shared, so this unloadable class stays in place until the
		// next test sets the class back.
		config.getConfigModel().set("datasource.jdbc/BPEDB.class", "no.such.DataSource");
		// Two OK answers are queued before the removal because both the configuration listener and
		// the server listener are expected to show the error; each answer matches only a visible
		// dialog without a list.
		List fromConfigurationListener = Fixtures.answerDialog("OK", -1);
		List fromServerListener = Fixtures.answerDialog("OK", -1);
		config.removeDeployable(new ProjectDeployable(order));
		String message = "The process templates of OrderApp could not be removed from the process database.";
		// Each recorded list also holds the dialog's title, so contains looks for the message
		// among the label texts.
		assertTrue(fromConfigurationListener.contains(message), fromConfigurationListener.toString());
		assertTrue(fromServerListener.contains(message), fromServerListener.toString());
	}

	@Test
	@Order(4)
	public void renamedConfigurationStillCleansOnRemoval() throws Exception {
		// The embedded data source is put back first, undoing the previous test's change to the
		// shared configuration.
		config.getConfigModel().set("datasource.jdbc/BPEDB.class", "org.apache.derby.jdbc.EmbeddedDataSource");
		// The rename comes before OrderApp is added and generated again, so the removal below runs
		// under the new name.
		config.setName("Renamed");
		config.addDeployable(new ProjectDeployable(order));
		Fixtures.generate(server, order);
		config.removeDeployable(new ProjectDeployable(order));
		assertEquals(Collections.EMPTY_LIST, Fixtures.rows(database));
	}
}
