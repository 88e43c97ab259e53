/*
 * Checks when the web client action is enabled for a selection and what it opens. The helper open
 * runs the action while standard output is captured, because the opened address shows up there as
 * a "Web browser: ... opens ..." line. The helper then restores the previous stream.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.websphere.tools.model.IWebSphereServer;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import host.HostExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

public class BPEWebClientTest {

	/** Whether the action stayed enabled for the selection, and what the web browser was asked to open when it ran. */
	private static String open(HostExample.Descriptor plugin, Object selected) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream browser = new ByteArrayOutputStream();
		// Standard output is swapped only around runAction, and the finally puts the old stream
		// back even if the action throws.
		System.setOut(new PrintStream(browser, true));
		boolean enabled;
		try {
			enabled = HostExample.runAction(plugin, HostExample.WEB_CLIENT_ACTION, selected);
		} finally {
			System.setOut(out);
		}
		// A disabled action that printed nothing yields just "disabled", because trim drops the
		// trailing space.
		return ((enabled ? "enabled " : "disabled ") + browser.toString()).trim();
	}

	@Test
	public void opensWebClientOfStartedEEServerOnly() throws Exception {
		HostExample.Descriptor plugin = Fixtures.start("webclient");
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EEConfig", null);
		UnitTestServer server = HostExample.createServer(plugin, HostExample.SERVER_FACTORY, config, null);
		// A newly created server leaves the action disabled.
		assertEquals("disabled", open(plugin, server));

		// Setting the state to 3 is what turns the action on for this server.
		server.setServerState((byte) 3);
		assertEquals("enabled Web browser: EE Test Environment opens http://localhost:9080/bpe/webclient", open(plugin, server));
		// With the httpPort entry cleared, the opened URL has no port at all.
		config.getConfigModel().set("httpPort", null);
		assertTrue(open(plugin, server).endsWith(" opens http://localhost/bpe/webclient"));
		// After the type is set to 4 the action is still enabled but prints nothing, so no browser
		// is asked to open anything.
		server.setServerType((byte) 4);
		assertEquals("enabled", open(plugin, server));

		IWebSphereServer otherServer = new IWebSphereServer() {
			public String getName() {
				return "not a unit test server";
			}

			public byte getServerState() {
				return 3;
			}
		};
		// The refused selections are: nothing, the same server twice, a configuration, and a
		// server that is not a unit test server even though its state is 3.
		Object[][] refused = { {}, { server, server }, { config }, { otherServer } };
		for (int i = 0; i < refused.length; i++) {
			IAction action = new Action() {
			};
			// The action is enabled first, so only selectionChanged can have turned it off.
			action.setEnabled(true);
			new BPEWebClient().selectionChanged(action, new StructuredSelection(refused[i]));
			assertFalse(action.isEnabled());
		}
	}
}
