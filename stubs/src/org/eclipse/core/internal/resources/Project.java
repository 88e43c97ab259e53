/*
 * Stand-in for the host workspace's projects: a sub-folder of the workspace whose .project file
 * holds the project's natures and build spec.
 */
package org.eclipse.core.internal.resources;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A project exists while its .project file does, and natures and builders are parsed from that
 * file anew on each call. In Eclipse, existence and the description come from the workspace's
 * in-memory tree instead.
 */
public class Project extends Container implements IProject {

	public Project(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	private java.io.File descriptionFile() {
		return getLocation().append(".project").toFile();
	}

	public boolean exists() {
		return descriptionFile().isFile();
	}

	public boolean hasNature(String natureId) throws CoreException {
		return Arrays.asList(getNatureIds()).contains(natureId);
	}

	public String[] getNatureIds() throws CoreException {
		return read("nature");
	}

	/** The builder names of the build spec, in order. */
	public String[] getBuildSpec() throws CoreException {
		return read("buildCommand");
	}

	private String[] read(String element) throws CoreException {
		if (!exists())
			throw new CoreException(error("Project " + getName() + " does not exist."));
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptionFile());
			NodeList nodes = doc.getElementsByTagName(element);
			String[] ids = new String[nodes.getLength()];
			for (int i = 0; i < ids.length; i++) {
				// a build command holds its builder's name in a <name> child
				ids[i] = element.equals("nature") ? nodes.item(i).getTextContent().trim()
					: ((org.w3c.dom.Element) nodes.item(i)).getElementsByTagName("name").item(0).getTextContent().trim();
			}
			return ids;
		} catch (Exception e) {
			throw new CoreException(error("Could not read " + descriptionFile() + ": " + e));
		}
	}

	/** Creates the project folder, or rewrites its .project file, with these natures and builders. */
	public void setDescription(String[] natureIds, String[] builderIds) throws CoreException {
		// Takes bare nature and builder names, not an IProjectDescription as in Eclipse. It writes
		// .project at once, with empty comment, project references and builder arguments.
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n");
		xml.append("\t<name>").append(getName()).append("</name>\n\t<comment></comment>\n\t<projects>\n\t</projects>\n\t<buildSpec>\n");
		for (int i = 0; i < builderIds.length; i++)
			xml.append("\t\t<buildCommand>\n\t\t\t<name>").append(builderIds[i]).append("</name>\n\t\t\t<arguments>\n\t\t\t</arguments>\n\t\t</buildCommand>\n");
		xml.append("\t</buildSpec>\n\t<natures>\n");
		for (int i = 0; i < natureIds.length; i++)
			xml.append("\t\t<nature>").append(natureIds[i]).append("</nature>\n");
		xml.append("\t</natures>\n</projectDescription>\n");
		getLocation().toFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(descriptionFile()), "UTF-8");
			out.write(xml.toString());
			out.close();
		} catch (IOException e) {
			throw new CoreException(error("Could not write " + descriptionFile() + ": " + e));
		}
	}
}
