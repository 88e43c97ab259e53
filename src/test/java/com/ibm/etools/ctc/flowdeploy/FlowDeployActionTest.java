/*
 * Checks the generate-deploy-code action on a server. The tests cover which EAR project it
 * generates for, when it asks through a list dialog, and what it writes to the process database
 * and the configuration folder. They also check how failures end in error dialogs and when the
 * action is enabled. startServer builds one shared workspace with an EJB module, OrderApp, LoanApp
 * and BadApp, plus a configuration holding the module, LoanApp and OrderApp. The ordered tests
 * build on the rows and deployables the earlier ones left. Each test that puts another
 * configuration on the server puts config back afterwards.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.server.core.ProjectDeployable;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class FlowDeployActionTest {

	private static HostExample.Descriptor plugin;
	private static ServerConfiguration config;
	private static UnitTestServer server;
	private static File database;
	private static IProject loan, bad;

	@BeforeAll
	public static void startServer() throws Exception {
		plugin = Fixtures.start("generate");
		// OrderEJB names bin as its output folder and bin is created, so the module that
		// OrderApp's application.xml points to has an output folder on disk.
		IProject module = Fixtures.project("OrderEJB", "org.eclipse.jdt.core.javanature", new String[0][]);
		Fixtures.write(module.getLocation().append(".classpath").toFile(), "<classpath><classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		module.getLocation().append("bin").toFile().mkdirs();
		// Order.far holds two processes and Billing.far one, so generating OrderApp yields three
		// templates.
		IProject order = Fixtures.project("OrderApp", "com.ibm.etools.j2ee.EAR13Nature",
			new String[][] { { "Order.far", "OrderApproval", "OrderShipping" }, { "Billing.far", "Billing" } });
		Fixtures.write(order.getLocation().append("META-INF/application.xml").toFile(), "<application><module><ejb>OrderEJB.jar</ejb></module></application>");
		loan = Fixtures.project("LoanApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Loan.far", "LoanRequest" } });
		// BadApp has two archives so that one can be broken later while the other stays readable.
		bad = Fixtures.project("BadApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "Audit.far", "Audit" }, { "Broken.far", "Review" } });

		config = HostExample.createConfiguration(plugin, "EEConfig", null);
		server = HostExample.createServer(plugin, HostExample.SERVER_FACTORY, config, null);
		server.setServerState((byte) 2);
		database = server.getTempDirectory().append("BPEDB").toFile();
		config.addDeployable(new ProjectDeployable(module));
		config.addDeployable(new ProjectDeployable(loan));
		config.addDeployable(new ProjectDeployable(order));
	}

	@Test
	@Order(1)
	public void generatesDeployCodeOfTheChosenApplicationOnly() throws Exception {
		// The answer selects the first entry and presses Cancel; it is set up before the action
		// runs because its timer has to fire while the dialog is open.
		List dialog = Fixtures.answerDialog("Cancel", 0);
		assertTrue(HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server));
		// The recorded list holds the shell title, then the label texts, then the list items as an
		// array.
		assertEquals("Generate Deploy Code", dialog.get(0));
		assertTrue(((String) dialog.get(1)).startsWith("Several enterprise applications"));
		// Only the applications with archives are offered, in the order they were added to the
		// configuration; OrderEJB has no archives.
		assertArrayEquals(new String[] { "LoanApp", "OrderApp" }, (String[]) dialog.get(2));
		assertEquals(Collections.EMPTY_LIST, Fixtures.rows(database));
		// Cancel writes nothing to the database and creates no applications folder in the
		// configuration.
		assertFalse(new File(config.getConfigModel().getFolder(), "applications").exists());

		// Index 1 picks OrderApp, the second entry.
		Fixtures.answerDialog("OK", 1);
		HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server);
		assertEquals(Arrays.asList(new String[] { "OrderApp/Billing", "OrderApp/OrderApproval", "OrderApp/OrderShipping" }), Fixtures.rows(database));
		String pme = Files.readString(new File(config.getConfigModel().getFolder(), "applications/OrderApp/deployment-pme.xml").toPath());
		// The generated deployment-pme.xml in the configuration's applications folder refers to
		// both of OrderApp's archives.
		assertTrue(pme.contains("uri=\"Order.far\"") && pme.contains("uri=\"Billing.far\""), pme);
		// The flows folder under the temporary directory is left empty after generation.
		assertEquals(0, server.getTempDirectory().append("flows").toFile().list().length);
	}

	@Test
	@Order(2)
	public void failuresEndInErrorDialogAndLeaveTheDatabase() throws Exception {
		config.addDeployable(new ProjectDeployable(bad));
		// With BadApp added the list reads LoanApp, OrderApp, BadApp, so index 2 picks BadApp.
		Fixtures.answerDialog("OK", 2);
		HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server);
		List rows = Fixtures.rows(database);
		// While both archives are readable, both of BadApp's templates are stored.
		assertTrue(rows.contains("BadApp/Audit") && rows.contains("BadApp/Review"), rows.toString());

		// Overwriting Broken.far with plain text leaves an archive that cannot be read.
		Fixtures.write(bad.getLocation().append("Broken.far").toFile(), "not an archive");
		// Two answers are queued, and they cannot take each other's dialog: the first needs a list
		// and picks BadApp again, and the second needs a dialog without a list and closes the
		// error.
		Fixtures.answerDialog("OK", 2);
		List error = Fixtures.answerDialog("OK", -1);
		HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server);
		assertEquals("Process Deployment Error", error.get(0));
		assertTrue(error.contains("The deploy code of a process archive could not be generated."), error.toString());
		// The rows match those read before the failed run, so the failure left the stored
		// templates as they were.
		assertEquals(rows, Fixtures.rows(database));

		config.getConfigModel().set("datasource.jdbc/BPEDB.class", "no.such.DataSource");
		// Index 0 picks LoanApp, whose templates cannot be stored while the data source class
		// fails to load.
		Fixtures.answerDialog("OK", 0);
		error = Fixtures.answerDialog("OK", -1);
		HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server);
		// The class is restored before the asserts, so a failing assert cannot leave the shared
		// configuration broken for later tests.
		config.getConfigModel().set("datasource.jdbc/BPEDB.class", "org.apache.derby.jdbc.EmbeddedDataSource");
		assertTrue(error.contains("The process templates could not be stored in the process database."), error.toString());
		assertEquals(rows, Fixtures.rows(database));
	}

	@Test
	@Order(3)
	public void generatesWithoutChoiceForTheOnlyApplicationWithArchives() throws Exception {
		ServerConfiguration loanOnly = HostExample.createConfiguration(plugin, "LoanOnly", null);
		loanOnly.addDeployable(new ProjectDeployable(loan));
		// The server now uses a configuration whose only deployable is LoanApp.
		server.setServerConfiguration(loanOnly);
		// a choice dialog would be cancelled, and nothing generated
		List dialog = Fixtures.answerDialog("Cancel", 0);
		assertTrue(HostExample.runAction(plugin, HostExample.GENERATE_ACTION, server));
		server.setServerConfiguration(config);
		// The queued answer polls up to 150 times at 200 ms, about 30 seconds, but it recorded
		// nothing, so no choice dialog came up during the action.
		assertEquals(Collections.EMPTY_LIST, dialog);
		// The earlier runs chose OrderApp and BadApp and the LoanApp run failed, so this row comes
		// from this run.
		assertTrue(Fixtures.rows(database).contains("LoanApp/LoanRequest"));
	}

	@Test
	@Order(4)
	public void generatesForModuleWhoseOutputFolderIsNotBuiltYet() throws Exception {
		IProject module = Fixtures.project("NewEJB", "org.eclipse.jdt.core.javanature", new String[0][]);
		// Unlike OrderEJB, NewEJB names bin as output but the folder is never created.
		Fixtures.write(module.getLocation().append(".classpath").toFile(), "<classpath><classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		IProject app = Fixtures.project("NewApp", "com.ibm.etools.j2ee.EAR13Nature", new String[][] { { "New.far", "NewOrder" } });
		Fixtures.write(app.getLocation().append("META-INF/application.xml").toFile(), "<application><module><ejb>NewEJB.jar</ejb></module></application>");
		// Generation goes straight through the fixture, with no action and no dialog.
		Fixtures.generate(server, app);
		assertTrue(Fixtures.rows(database).contains("NewApp/NewOrder"));
	}

	/**
	 * Without an Order annotation this test runs after the ordered ones under the order-annotation
	 * orderer.
	 */
	@Test
	public void enabledOnlyForOneServerWithProcessArchives() throws Exception {
		FlowDeployActionClone delegate = new FlowDeployActionClone();
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(server));
		assertTrue(action.isEnabled());
		// While config is on the server, the delegate reports no flow container application.
		assertFalse(delegate.isFlowContainerApplicationPresent());
		// An empty selection, the same server twice, and a selection that is not a server each
		// disable the action.
		Object[][] refused = { {}, { server, server }, { "not a server" } };
		for (int i = 0; i < refused.length; i++) {
			action.setEnabled(true);
			delegate.selectionChanged(action, new StructuredSelection(refused[i]));
			assertFalse(action.isEnabled(), Arrays.asList(refused[i]).toString());
		}

		// A configuration holding only a BPEContainer EAR with no archives disables the action,
		// although the delegate reports the container as present.
		ServerConfiguration containerOnly = HostExample.createConfiguration(plugin, "ContainerOnly", null);
		containerOnly.addDeployable(new ProjectDeployable(Fixtures.project("BPEContainer", "com.ibm.etools.j2ee.EAR13Nature", new String[0][])));
		server.setServerConfiguration(containerOnly);
		action.setEnabled(true);
		delegate.selectionChanged(action, new StructuredSelection(server));
		assertFalse(action.isEnabled());
		assertTrue(delegate.isFlowContainerApplicationPresent());
		// config is put back so the shared server ends this test as it started.
		server.setServerConfiguration(config);
	}
}
