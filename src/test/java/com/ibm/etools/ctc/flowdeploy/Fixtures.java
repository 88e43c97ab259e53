package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfigurationWizard;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import host.HostExample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Workspaces, projects, database reads and dialog answers for the tests. */
public class Fixtures {

	/** Opens a fresh workspace under target/workspaces and starts the plug-in as the host does. */
	public static HostExample.Descriptor start(String name) throws Exception {
		// Each name gets its own folder, emptied first so that nothing from an earlier run
		// remains.
		File workspace = new File("target/workspaces/" + name);
		delete(workspace);
		HostExample.openWorkspace(workspace);
		// Creates the default display before the plug-in starts, because answerDialog and the
		// dialogs run on it.
		Display.getDefault();
		HostExample.Descriptor plugin = HostExample.pluginDescriptor();
		plugin.startPlugin();
		return plugin;
	}

	static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion. A
		// failed delete is ignored.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	public static void write(File file, String text) throws IOException {
		// Missing parent folders are created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** A project with the natures; for an EAR, each archive holds processes of the names given. */
	public static IProject project(String name, String nature, String[][] archives) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		((Project) project).setDescription(new String[] { nature }, new String[0]);
		for (int i = 0; i < archives.length; i++) {
			// archives[i][0] is the archive's file name in the project. Every later entry becomes
			// "<name>.process", holding a process element of that name.
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(project.getLocation().append(archives[i][0]).toFile()));
			for (int j = 1; j < archives[i].length; j++) {
				zip.putNextEntry(new ZipEntry(archives[i][j] + ".process"));
				zip.write(("<process name=\"" + archives[i][j] + "\"/>").getBytes(StandardCharsets.UTF_8));
			}
			// An archive given only a name is written as a zip with no entries.
			zip.close();
		}
		return project;
	}

	/** A configuration of that name, made by the EE configuration wizard's Finish. */
	public static ServerConfiguration finish(HostExample.Descriptor plugin, String name) throws Exception {
		return HostExample.createConfiguration(plugin, name, (ServerConfigurationWizard) plugin.createExtension(HostExample.CONFIGURATION_WIZARD));
	}

	/** Generates the deploy code of the project's archives on the server, as the action does for the project chosen. */
	public static void generate(UnitTestServer server, IProject project) {
		FlowGenerateClone generate = new FlowGenerateClone(server);
		generate.setProjectWithFar(project);
		generate.run(new NullProgressMonitor());
	}

	/** The rows of the process database as APPLICATION/TEMPLATE. */
	public static List rows(File database) throws Exception {
		List rows = new ArrayList();
		Connection connection = DriverManager.getConnection("jdbc:derby:" + database);
		// Sorted on both columns so that comparisons with fixed lists do not depend on insertion
		// order.
		ResultSet result = connection.createStatement().executeQuery("SELECT APPLICATION_NAME, TEMPLATE_NAME FROM PROCESS_TEMPLATE ORDER BY 1, 2");
		while (result.next())
			rows.add(result.getString(1) + "/" + result.getString(2));
		connection.close();
		return rows;
	}

	/**
	 * Waits on the display for a dialog with the button (and a list, when an entry is to be
	 * chosen), records its title and labels, chooses the entry and presses the button.
	 */
	public static List answerDialog(final String button, final int listIndex) {
		final List seen = new ArrayList();
		final Display display = Display.getDefault();
		// Polls the UI thread every 200 ms, at most 150 times (about 30 seconds). The dialog only
		// opens once the caller's action is running.
		display.timerExec(200, new Runnable() {
			int tries = 0;

			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					List controls = new ArrayList();
					collect(shells[i], controls);
					Button target = null;
					org.eclipse.swt.widgets.List list = null;
					for (int j = 0; j < controls.size(); j++) {
						Object c = controls.get(j);
						if (c instanceof Button && button.equals(((Button) c).getText()))
							target = (Button) c;
						if (c instanceof org.eclipse.swt.widgets.List)
							list = (org.eclipse.swt.widgets.List) c;
					}
					// A shell is answered only if it is visible, has the button, and has a list
					// exactly when an index was given. With -1, only dialogs without a list match.
					if (!shells[i].isVisible() || target == null || (list != null) != (listIndex >= 0))
						continue;
					// The returned list fills in later, on the display: first the title, then
					// every label text, then the list items as one String array.
					seen.add(shells[i].getText());
					for (int j = 0; j < controls.size(); j++)
						if (controls.get(j) instanceof Label)
							seen.add(((Label) controls.get(j)).getText());
					if (list != null) {
						seen.add(list.getItems());
						list.setSelection(listIndex);
						list.notifyListeners(SWT.Selection, new Event());
					}
					target.notifyListeners(SWT.Selection, new Event());
					// Each call answers at most one shell, the first that matches.
					return;
				}
				if (++tries < 150)
					display.timerExec(200, this);
			}
		});
		return seen;
	}

	/**
	 * Depth first, with each control listed before its children.
	 */
	private static void collect(Control control, List controls) {
		controls.add(control);
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++)
				collect(children[i], controls);
		}
	}
}
