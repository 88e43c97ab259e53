/*
 * Checks how Finish in the configuration wizard copes when the projects it imports cannot be made
 * in the usual way. It also checks that a cancelled import hands on no project. The tests share
 * one workspace and run in order. Each one first clears the obstacle the previous test left in the
 * workspace folder, then sets up its own.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.websphere.tools.v5.ServerConfiguration;

import host.HostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ImportFailuresTest {

	private static HostExample.Descriptor plugin;

	@BeforeAll
	public static void startPlugin() throws Exception {
		plugin = Fixtures.start("imports");
	}

	/**
	 * Maps a path under the workspace root to a file on disk, so a plain file can stand where a
	 * project folder would go.
	 */
	private static File file(String path) {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(path).toFile();
	}

	/**
	 * Turns the configuration's project paths into one string such as [/BPEContainer], so a single
	 * assert can compare them.
	 */
	private static String deployedBy(ServerConfiguration config) {
		return Arrays.asList(config.getProjects()).toString();
	}

	@Test
	@Order(1)
	public void projectThatCannotBeCreatedIsLeftOutAndAutoBuildStaysOn() throws Exception {
		// a runtime with no installed applications: the container comes from the plug-in
		File runtime = new File("target/runtime-without-cells/config/server-cfg.properties");
		Fixtures.write(runtime, Files.readString(new File("stubs/runtime/config/server-cfg.properties").toPath()));
		// Only the copied properties file is in that runtime folder; the property is cleared right
		// after this Finish, so later Finishes do not see it.
		System.setProperty("was.runtime", "target/runtime-without-cells");
		// a file stands where the remote deploy project would be made
		Fixtures.write(file("BPERemoteDeploy"), "in the way");
		ServerConfiguration config = Fixtures.finish(plugin, "RemoteBlocked");
		System.clearProperty("was.runtime");
		// The blocked remote deploy project is left out, but the container is still imported and
		// deployed.
		assertEquals("[/BPEContainer]", deployedBy(config));
		assertTrue(file("BPEContainer/bpecontainer.jar").isFile());
		// Auto-build is on again after the import, even though one project could not be made.
		assertTrue(((Workspace) ResourcesPlugin.getWorkspace()).isAutoBuilding());

		// The obstacle moves: the remote deploy folder is freed, and a file now stands where the
		// container would go.
		file("BPERemoteDeploy").delete();
		Fixtures.delete(file("BPEContainer"));
		Fixtures.write(file("BPEContainer"), "in the way");
		config = Fixtures.finish(plugin, "ContainerBlocked");
		assertEquals("[/BPERemoteDeploy]", deployedBy(config));
		assertTrue(((Workspace) ResourcesPlugin.getWorkspace()).isAutoBuilding());
	}

	@Test
	@Order(2)
	public void projectOfTheContainerNameThatIsNoEARIsLeftAsItIs() throws Exception {
		// The file standing for BPEContainer is removed so that a Java project can take the name.
		file("BPEContainer").delete();
		Project java = (Project) Fixtures.project("BPEContainer", "org.eclipse.jdt.core.javanature", new String[0][]);
		ServerConfiguration config = Fixtures.finish(plugin, "NameTaken");
		// The existing Java project keeps only its own nature, and the container is imported under
		// BPEContainerEAR instead.
		assertArrayEquals(new String[] { "org.eclipse.jdt.core.javanature" }, java.getNatureIds());
		assertTrue(file("BPEContainerEAR/bpecontainer.jar").isFile());
		assertEquals("[/BPEContainerEAR, /BPERemoteDeploy]", deployedBy(config));
	}

	@Test
	@Order(3)
	public void cancelledImportHandsOnNoProject() throws Exception {
		// The container from the previous test is deleted from disk first.
		Fixtures.delete(file("BPEContainerEAR"));
		NullProgressMonitor cancelled = new NullProgressMonitor();
		// The monitor is marked cancelled before run starts.
		cancelled.setCanceled(true);
		ImportFlowContainer importer = new ImportFlowContainer();
		importer.run(cancelled);
		// After a cancelled run the importer reports nothing imported and returns no container
		// project.
		assertFalse(importer.isImported());
		assertNull(importer.getFlowContainerProject());
	}
}
