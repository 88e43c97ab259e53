package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfigurationWizard;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

public class ContainerWizardTest {

	@Test
	public void wizardInDialogAddsContainerWhenItsDeployableAppears() throws Exception {
		HostExample.Descriptor plugin = Fixtures.start("container");
		ServerConfigurationWizard wizard = (ServerConfigurationWizard) plugin.createExtension(HostExample.CONFIGURATION_WIZARD);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		ServerConfiguration config = HostExample.createConfiguration(plugin, "EEConfig", wizard);
		assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("BPEContainer").exists());
		String saved = Files.readString(new File(config.getConfigModel().getFolder(), "server-cfg.properties").toPath());
		assertTrue(saved.contains("deployables=BPEContainer\n"), saved);
	}
}
