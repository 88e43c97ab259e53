/*
 * Checks that the BPEContainer project ends up among a configuration's deployables. This is tested
 * when the configuration wizard runs inside a dialog, and when a ProcessDeployableListener sees
 * the project appear later. The plug-in is started only in the first test and kept in a static
 * field. The second test therefore has to run after the first, and it also deletes the container
 * project the first one created.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfigurationWizard;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ContainerWizardTest {

	private static HostExample.Descriptor plugin;

	@Test
	@Order(1)
	public void wizardInDialogAddsContainerWhenItsDeployableAppears() throws Exception {
		plugin = Fixtures.start("container");
		ServerConfigurationWizard wizard = (ServerConfigurationWizard) plugin.createExtension(HostExample.CONFIGURATION_WIZARD);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// create builds the dialog's shell and the wizard's pages before the wizard is handed to
		// createConfiguration.
		dialog.create();
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EEConfig", wizard);
		assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("BPEContainer").exists());
		String saved = Files.readString(new File(config.getConfigModel().getFolder(), "server-cfg.properties").toPath());
		// The newline right after BPEContainer shows it is the only deployable saved.
		assertTrue(saved.contains("deployables=BPEContainer\n"), saved);
	}

	/**
	 * Sends a post-change event for the current workspace tree to the registered listeners, so
	 * they react to projects the fixtures have made or removed.
	 */
	private static void broadcast() {
		Workspace workspace = (Workspace) ResourcesPlugin.getWorkspace();
		workspace.getNotificationManager().broadcastChanges(workspace.getElementTree(), IResourceChangeEvent.POST_CHANGE, true, true);
	}

	@Test
	@Order(2)
	public void listenerWaitsForTheContainerWithOrWithoutItsConfiguration() throws Exception {
		// The container left by the first test is removed from disk and the change is broadcast,
		// so the project is gone before the listeners are registered.
		Fixtures.delete(ResourcesPlugin.getWorkspace().getRoot().getProject("BPEContainer").getLocation().toFile());
		broadcast();
		ServerConfiguration later = HostExample.createConfiguration(plugin, "Later", null);
		// One listener names an existing configuration and the other names none; the one without a
		// configuration must not keep Later from getting the container.
		ServerCore.getResourceManager().addDeployableEventsListener(new ProcessDeployableListener("Later"));
		ServerCore.getResourceManager().addDeployableEventsListener(new ProcessDeployableListener("NoSuchConfiguration"));
		// an application appears before the container does
		Fixtures.project("OrderApp", "com.ibm.etools.j2ee.EAR13Nature", new String[0][]);
		broadcast();
		Fixtures.project("BPEContainer", "com.ibm.etools.j2ee.EAR13Nature", new String[0][]);
		broadcast();
		// OrderApp appeared first but was not added; only the container was.
		assertEquals("[/BPEContainer]", Arrays.asList(later.getProjects()).toString());
	}
}
