/*
 * Checks what Finish in the EE configuration wizard does to the workspace. It imports an EAR
 * project named BPEContainer and a BPERemoteDeploy project, and the saved configuration lists both
 * as deployables. startPlugin prepares one shared workspace that already holds a unit test server
 * and an EJB project named bpecontainer_ejb. The second test depends on the container project the
 * first one made, so the Order annotations fix their sequence.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.websphere.tools.v5.ServerConfiguration;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ConfigurationWizardTest {

	private static HostExample.Descriptor plugin;

	@BeforeAll
	public static void startPlugin() throws Exception {
		plugin = Fixtures.start("wizard");
		// a unit test server is already there when the wizard finishes
		HostExample.createServer(plugin, HostExample.SERVER_FACTORY, HostExample.createConfiguration(plugin, "Other", null), null);
		// an EJB project already has the container's EJB module name
		Fixtures.project("bpecontainer_ejb", "com.ibm.etools.j2ee.EJB2_0Nature", new String[0][]);
	}

	/**
	 * Maps a project name and a relative path to a file on disk under that project's location.
	 */
	private static File file(String project, String path) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(project).getLocation().append(path).toFile();
	}

	@Test
	@Order(1)
	public void finishImportsContainerAndRemoteDeployAndDeploysThem() throws Exception {
		ServerConfiguration config = Fixtures.finish(plugin, "EEConfig");
		IProject container = ResourcesPlugin.getWorkspace().getRoot().getProject("BPEContainer");
		assertTrue(container.hasNature("com.ibm.etools.j2ee.EAR13Nature"));
		// The container project gets the EAR nature but an empty build spec, so no builders are
		// attached.
		assertArrayEquals(new String[0], ((Project) container).getBuildSpec());
		String[] modules = { "BPEContainer/bpecontainer.jar", "BPEContainer/compensate_ejb.jar", "BPEContainer/bpewebclient.war",
			"BPEContainer/META-INF/application.xml", "BPERemoteDeploy/bperemotedeploy_ejb.jar", "BPERemoteDeploy/bpesoapclient.war" };
		// Each entry is split at its first slash into project and path, e.g.
		// BPEContainer/META-INF/application.xml gives project BPEContainer and path
		// META-INF/application.xml.
		for (int i = 0; i < modules.length; i++)
			assertTrue(file(modules[i].split("/")[0], modules[i].substring(modules[i].indexOf('/') + 1)).isFile(), modules[i]);
		String moduleMap = Files.readString(file("BPEContainer", ".modulemaps").toPath());
		// bpecontainer.jar is mapped to bpecontainerEJB, not to its own name, while
		// compensate_ejb.jar keeps its own name.
		assertTrue(moduleMap.contains("bpecontainer.jar=bpecontainerEJB") && moduleMap.contains("compensate_ejb.jar=compensate_ejb"), moduleMap);

		String saved = Files.readString(new File(config.getConfigModel().getFolder(), "server-cfg.properties").toPath());
		// The deployables line must list the container before the remote deploy project.
		assertTrue(saved.contains("deployables=BPEContainer,BPERemoteDeploy"), saved);
	}

	@Test
	@Order(2)
	public void secondFinishReusesTheContainerProject() throws Exception {
		// The jar is deleted, and it is still missing after the second Finish, which shows the
		// existing container project was reused rather than imported again.
		file("BPEContainer", "compensate_ejb.jar").delete();
		ServerConfiguration config = Fixtures.finish(plugin, "EEConfig2");
		assertFalse(file("BPEContainer", "compensate_ejb.jar").exists());
		// getProjects gives the project paths with a leading slash.
		assertEquals("[/BPEContainer, /BPERemoteDeploy]", Arrays.asList(config.getProjects()).toString());
	}
}
