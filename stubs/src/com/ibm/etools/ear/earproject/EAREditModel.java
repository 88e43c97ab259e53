/*
 * Stand-in for the host's EAR tooling: the EAR's modules, read from META-INF/application.xml,
 * and the projects they map to (the module map, else the archive name without its extension).
 */
package com.ibm.etools.ear.earproject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EAREditModel {

	/** The file of an EAR project mapping module archive names to project names. */
	public static final String MODULE_MAP = ".modulemaps";

	private final IProject project;

	public EAREditModel(IProject project) {
		this.project = project;
	}

	/** The existing workspace projects of the EAR's modules; none when the EAR has no descriptor. */
	public Set getModuleMappedProjects() {
		Set projects = new LinkedHashSet();
		File folder = project.getLocation().toFile();
		File descriptor = new File(folder, "META-INF/application.xml");
		if (!descriptor.isFile())
			return projects;
		try {
			Properties map = new Properties();
			File mapFile = new File(folder, MODULE_MAP);
			if (mapFile.isFile()) {
				InputStream in = new FileInputStream(mapFile);
				map.load(in);
				in.close();
			}
			NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor).getElementsByTagName("module");
			for (int i = 0; i < modules.getLength(); i++) {
				Element module = (Element) modules.item(i);
				NodeList uris = module.getElementsByTagName("web-uri");
				String uri = (uris.getLength() > 0 ? uris.item(0) : module.getElementsByTagName("*").item(0)).getTextContent().trim();
				String name = map.getProperty(uri, uri.replaceFirst("\\.[^.]*$", ""));
				IProject moduleProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
				if (moduleProject.exists())
					projects.add(moduleProject);
			}
		} catch (Exception e) {
			// an unreadable descriptor gives no modules
		}
		return projects;
	}

	/** Nothing is held open, so there is nothing to release. */
	public void release() {
	}
}
