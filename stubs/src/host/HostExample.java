/*
 * The host example: stands in for the host IDE, doing its part for this plug-in and no more. It
 * reads plugin.xml and plugin.properties of the plug-in folder (the system property plugin.home,
 * by default the working folder), starts the plug-in, runs the EE configuration wizard's Finish,
 * creates and registers an EE unit test server and a remote server, adds the workspace's EAR
 * projects to the configuration, starts the server, offers it to the two server popup actions and
 * removes the application named by the optional second argument. One line per step.
 *
 * Usage: HostExample <workspace folder> [application to remove]
 */
package host;

import com.ibm.etools.ctc.flow.config.IProcessDeploymentConstants;
import com.ibm.etools.server.core.ProjectDeployable;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfigurationWizard;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;
import com.ibm.etools.websphere.tools.v5.internal.factory.WASConfigurationFactory;
import com.ibm.etools.websphere.tools.v5.internal.factory.WASServerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostExample {

	public static final String CONFIGURATION_FACTORY = "com.ibm.websphere.v5.configuration.ee";
	public static final String CONFIGURATION_WIZARD = "com.ibm.websphere.v5.configuration.ee.wizard";
	public static final String SERVER_FACTORY = "com.ibm.websphere.v5.server.ee";
	public static final String REMOTE_SERVER_FACTORY = "com.ibm.websphere.v5.server.ee.remote";
	public static final String GENERATE_ACTION = "com.ibm.etools.ctc.flow.deploymanager.generateDeployCode";
	public static final String WEB_CLIENT_ACTION = "com.ibm.etools.ctc.flow.deploymanager.webClient";

	/** The plug-in as the host read it from plugin.xml and plugin.properties. */
	public static class Descriptor implements IPluginDescriptor {
		private final File folder;
		private final Document manifest;
		private final ResourceBundle strings;

		public Descriptor(File folder) throws Exception {
			this.folder = folder.getCanonicalFile();
			manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder, "plugin.xml"));
			InputStream in = new FileInputStream(new File(folder, "plugin.properties"));
			strings = new PropertyResourceBundle(in);
			in.close();
		}

		public String getUniqueIdentifier() {
			return manifest.getDocumentElement().getAttribute("id");
		}

		public URL getInstallURL() {
			try {
				// Eclipse gives a platform: URL here, but this gives a file URL, the only kind
				// this stub's Platform.resolve accepts.
				return folder.toURI().toURL();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public String getResourceString(String value) throws MissingResourceException {
			// Unlike Eclipse, a missing key throws here instead of giving back the text, and '%%'
			// does not escape a leading '%'.
			return value.startsWith("%") ? strings.getString(value.substring(1)) : value;
		}

		/** A new instance of the class of the plugin.xml element with the id. */
		public Object createExtension(String id) throws Exception {
			NodeList elements = manifest.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				if (id.equals(element.getAttribute("id")))
					return Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
			}
			throw new IllegalArgumentException("plugin.xml has no " + id);
		}

		/** Creates the plug-in class named in plugin.xml with this descriptor and starts it. */
		public Plugin startPlugin() throws Exception {
			String className = manifest.getDocumentElement().getAttribute("class");
			Plugin plugin = (Plugin) Class.forName(className).getConstructor(new Class[] { IPluginDescriptor.class }).newInstance(new Object[] { this });
			plugin.startup();
			return plugin;
		}
	}

	/** Points the platform at the workspace and defines the runtime's classpath variable. */
	public static void openWorkspace(File workspace) {
		System.setProperty(Platform.INSTANCE_AREA, workspace.getAbsolutePath());
		JavaCore.setClasspathVariable("WAS_EE_V5", WASRuntimeLocator.getRuntimeLocation((byte) 5), null);
	}

	public static Descriptor pluginDescriptor() throws Exception {
		return new Descriptor(new File(System.getProperty("plugin.home", ".")));
	}

	/** A configuration from the plug-in's factory, named, saved and registered as a wizard would. */
	public static ServerConfiguration createConfiguration(Descriptor plugin, String name, ServerConfigurationWizard wizard) throws Exception {
		WASConfigurationFactory factory = (WASConfigurationFactory) plugin.createExtension(CONFIGURATION_FACTORY);
		ServerConfiguration config = (ServerConfiguration) factory.create(new NullProgressMonitor());
		config.setName(name);
		if (wizard == null) {
			ServerConfigurationWizard.saveAndRegister(config);
		} else {
			wizard.setServerConfiguration(config);
			wizard.performFinish();
		}
		return config;
	}

	/** A server from the plug-in's factory with the configuration, registered with the server tools. */
	public static UnitTestServer createServer(Descriptor plugin, String factoryId, ServerConfiguration config, String hostAddress) throws Exception {
		WASServerFactory factory = (WASServerFactory) plugin.createExtension(factoryId);
		UnitTestServer server = (UnitTestServer) factory.create(new NullProgressMonitor());
		if (hostAddress != null)
			server.setHostAddress(hostAddress);
		server.setServerConfiguration(config);
		ServerCore.getResourceManager().addServer(server);
		return server;
	}

	/** Offers the selection to the action's delegate, enabled first as the host does, and runs it when it stays enabled. */
	public static boolean runAction(Descriptor plugin, String actionId, Object selected) throws Exception {
		IActionDelegate delegate = (IActionDelegate) plugin.createExtension(actionId);
		IAction action = new Action() {
		};
		action.setEnabled(true);
		delegate.selectionChanged(action, new StructuredSelection(selected));
		if (action.isEnabled())
			delegate.run(action);
		return action.isEnabled();
	}

	private static void step(String line) {
		System.out.println("host: " + line);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: HostExample <workspace folder> [application to remove]");
			System.exit(2);
		}
		openWorkspace(new File(args[0]));
		Display display = Display.getDefault();
		step("workspace " + Platform.getLocation());

		Descriptor plugin = pluginDescriptor();
		plugin.startPlugin();
		step("started plug-in " + plugin.getUniqueIdentifier() + " from " + plugin.getInstallURL());

		ServerConfigurationWizard wizard = (ServerConfigurationWizard) plugin.createExtension(CONFIGURATION_WIZARD);
		ServerConfiguration config = createConfiguration(plugin, "EEConfig", wizard);
		step("configuration wizard finished: " + config.getName() + " in " + config.getConfigModel().getFolder() + " deploys " + Arrays.asList(config.getProjects()));

		ServerConfiguration remoteConfig = createConfiguration(plugin, "EERemoteConfig", null);
		step("configuration " + remoteConfig.getName() + " saved in " + remoteConfig.getConfigModel().getFolder());

		UnitTestServer server = createServer(plugin, SERVER_FACTORY, config, null);
		File database = server.getTempDirectory().append("BPEDB").toFile();
		step("server '" + server.getName() + "' (type " + server.getServerType() + ", debug port " + server.getDebugPortNum() + ") added; process database "
			+ database + (database.isDirectory() ? " created" : " missing"));

		UnitTestServer remote = createServer(plugin, REMOTE_SERVER_FACTORY, remoteConfig, System.getProperty("remote.host", "localhost"));
		step("remote server '" + remote.getName() + "' on " + remote.getHostAddress() + " added; its configuration's database: "
			+ remoteConfig.getConfigModel().get(IProcessDeploymentConstants.DATABASE_NAME));

		List deployables = ServerUtil.getDeployables();
		for (int i = 0; i < deployables.size(); i++)
			config.addDeployable((IDeployable) deployables.get(i));
		step("configuration " + config.getName() + " deploys " + Arrays.asList(config.getProjects()));

		server.setServerState((byte) 2);
		step("server '" + server.getName() + "' started");

		boolean enabled = runAction(plugin, GENERATE_ACTION, server);
		step("generate deploy code for flows: " + (enabled ? "ran" : "disabled"));

		enabled = runAction(plugin, WEB_CLIENT_ACTION, server);
		step("open process web client: " + (enabled ? "ran" : "disabled"));

		if (args.length > 1) {
			config.removeDeployable(new ProjectDeployable(ResourcesPlugin.getWorkspace().getRoot().getProject(args[1])));
			step("removed " + args[1] + " from " + config.getName() + ", which deploys " + Arrays.asList(config.getProjects()));
		}
		display.dispose();
		System.exit(0);
	}
}
