/*
 * Stand-in for the host's J2EE archive tooling: imports an EAR's entries into an EAR project,
 * asking the overwrite handler before it replaces a file, and writes the module map.
 */
package com.ibm.etools.archive.ear.operations;

import com.ibm.etools.archive.ejb.operations.IOverwriteHandler;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.ear.earproject.EAREditModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class EARImportOperation implements IRunnableWithProgress {

	private final IProject project;
	private final EARFile earFile;
	private EARImportConfiguration config;
	private IOverwriteHandler overwriteHandler;

	public EARImportOperation(IProject project, EARFile earFile) {
		this.project = project;
		this.earFile = earFile;
	}

	public void setImportConfig(EARImportConfiguration config) {
		this.config = config;
	}

	public void setOverwriteHandler(IOverwriteHandler overwriteHandler) {
		this.overwriteHandler = overwriteHandler;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		File folder = project.getLocation().toFile();
		try {
			ZipFile zip = new ZipFile(earFile.getURI());
			try {
				monitor.beginTask("Importing " + earFile.getURI(), zip.size());
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					if (monitor.isCanceled())
						throw new InterruptedException();
					ZipEntry entry = (ZipEntry) entries.nextElement();
					File target = new File(folder, entry.getName());
					monitor.worked(1);
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					if (target.exists() && overwriteHandler != null && !overwriteHandler.shouldOverwrite(entry.getName()))
						continue;
					target.getParentFile().mkdirs();
					Files.copy(zip.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} finally {
				zip.close();
			}
			if (config != null && !config.getModuleProjectNames().isEmpty()) {
				Properties map = new Properties();
				map.putAll(config.getModuleProjectNames());
				OutputStream out = new FileOutputStream(new File(folder, EAREditModel.MODULE_MAP));
				map.store(out, "module archive = project");
				out.close();
			}
			monitor.done();
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		}
	}
}
