/*
 * Stand-in for the host's Java tooling: classpath variables, and the Java view of a project,
 * which is its .classpath file.
 */
package org.eclipse.jdt.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps classpath variables in a synchronized in-memory map and gives a Java project whose
 * classpath is read from and written back to its .classpath file on each call.
 */
public final class JavaCore {

	private static final Map variables = new HashMap();

	private JavaCore() {
	}

	/** The path the variable stands for, or null when it is not defined. */
	public static IPath getClasspathVariable(String name) {
		synchronized (variables) {
			return (IPath) variables.get(name);
		}
	}

	public static void setClasspathVariable(String name, IPath path, IProgressMonitor monitor) {
		synchronized (variables) {
			variables.put(name, path);
		}
	}

	/**
	 * The two source attachment paths are ignored here, unlike the real JavaCore, whose variable
	 * entries keep them.
	 */
	public static IClasspathEntry newVariableEntry(IPath variablePath, IPath sourceAttachmentPath, IPath sourceAttachmentRootPath) {
		return new Entry("var", variablePath);
	}

	public static IJavaProject create(final IProject project) {
		return new IJavaProject() {
			private File file() {
				return project.getLocation().append(".classpath").toFile();
			}

			/** All entries of .classpath, the output entry included. */
			private List read() throws JavaModelException {
				if (!file().isFile())
					throw new JavaModelException(project.getName() + " is not a Java project");
				List entries = new ArrayList();
				try {
					NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file()).getElementsByTagName("classpathentry");
					for (int i = 0; i < nodes.getLength(); i++) {
						Element e = (Element) nodes.item(i);
						entries.add(new Entry(e.getAttribute("kind"), new Path(e.getAttribute("path"))));
					}
				} catch (Exception e) {
					throw new JavaModelException("Could not read " + file() + ": " + e);
				}
				return entries;
			}

			private IClasspathEntry output() throws JavaModelException {
				List entries = read();
				for (int i = 0; i < entries.size(); i++)
					if ("output".equals(((IClasspathEntry) entries.get(i)).getKind()))
						return (IClasspathEntry) entries.get(i);
				return null;
			}

			public IPath getOutputLocation() throws JavaModelException {
				IClasspathEntry output = output();
				// without an output entry the classes go to the project folder itself
				return output == null ? project.getFullPath() : project.getFullPath().append(output.getPath());
			}

			public IClasspathEntry[] getRawClasspath() throws JavaModelException {
				List entries = read();
				entries.remove(output());
				return (IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]);
			}

			// The entries are written straight to .classpath with only their kind and path, and
			// the monitor is ignored, unlike the real method, which first validates the classpath.
			public void setRawClasspath(IClasspathEntry[] entries, IProgressMonitor monitor) throws JavaModelException {
				IClasspathEntry output = output();
				StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n");
				for (int i = 0; i < entries.length; i++)
					xml.append("\t<classpathentry kind=\"").append(entries[i].getKind()).append("\" path=\"").append(entries[i].getPath()).append("\"/>\n");
				if (output != null)
					xml.append("\t<classpathentry kind=\"output\" path=\"").append(output.getPath()).append("\"/>\n");
				xml.append("</classpath>\n");
				try {
					Writer out = new OutputStreamWriter(new FileOutputStream(file()), "UTF-8");
					out.write(xml.toString());
					out.close();
				} catch (Exception e) {
					throw new JavaModelException("Could not write " + file() + ": " + e);
				}
			}
		};
	}

	private static class Entry implements IClasspathEntry {
		private final String kind;
		private final IPath path;

		Entry(String kind, IPath path) {
			this.kind = kind;
			this.path = path;
		}

		public String getKind() {
			return kind;
		}

		public IPath getPath() {
			return path;
		}

		public boolean equals(Object other) {
			return other instanceof Entry && ((Entry) other).kind.equals(kind) && ((Entry) other).path.equals(path);
		}

		public int hashCode() {
			return path.hashCode();
		}
	}
}
