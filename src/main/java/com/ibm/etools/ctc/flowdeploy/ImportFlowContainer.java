package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.archive.ear.operations.EARImportConfiguration;
import com.ibm.etools.archive.ear.operations.EARImportOperation;
import com.ibm.etools.archive.exception.OpenFailureException;
import com.ibm.etools.archive.impl.ArchiveOptions;
import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.impl.CommonarchiveFactoryImpl;
import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ear.earproject.EARProjectCreationOperation;
import com.ibm.etools.ear.earproject.EARProjectInfo;
import com.ibm.etools.emf.workbench.ProjectUtilities;
import com.ibm.etools.java.plugin.AbstractJavaMOFNatureRuntime;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Imports the flow container EAR into the workspace as an EAR project. Project names may be
 * switched to alternatives before import when workspace names are taken.
 */
public class ImportFlowContainer implements IRunnableWithProgress {

	private static final String	copyright = "(c) Copyright Acme Software 2003."; //$NON-NLS-1$

	private String EARProjectName    = "BPEContainer";   
	private String EJBProjectName    = "bpecontainer_ejb";
	private String WebProjectName    = "bpewebclient";
	private String EJBCompProjName   = "compensate_ejb";
	private String EJBInstallName    = "flowinstallproxy_ejb";
	private String WebInstallName    = "flowinstallWeb";

	private HashMap fNamesMap = null;
	private IProject fEARProject;
	private boolean _isImported = false;


	public IProject getFlowContainerProject() {
		return fEARProject;
	}


	/**
	 * When a container EAR project already exists, nothing is created and isImported stays false.
	 * The EAR project must be created before importEAR, which reads fEARProject.
	 */
	public void run(IProgressMonitor progressMonitor) {

		if(isFlowContainerInWorkspace()) {
			return;
		} 

		// Set before creation and import run; a step that fails clears fEARProject, and isImported
		// then answers false.
		_isImported = true;

		createEARProject(progressMonitor);
		if (fEARProject != null)
			importEAR(progressMonitor);
	}


	/**
	 * Maps module archive names in the EAR to workspace project names. Built once on first call,
	 * so any name change made after that call is not reflected in the map.
	 */
	protected HashMap initializeHashMap() {

		if(fNamesMap == null) {
			fNamesMap = new HashMap();
			fNamesMap.put("bpewebclient.war", WebProjectName);
			fNamesMap.put("compensate_ejb.jar", EJBCompProjName);
			fNamesMap.put("bpecontainer.jar", EJBProjectName);
		}
		return fNamesMap;
	}

    /**
     * Determines whether we need to import these projects into the workspace.
     * Module project names that are already taken are changed to alternative names.
     */
    protected boolean isFlowContainerInWorkspace() {
	
		// first check to see if we already have a BPEContainer Project in the
		// workspace.
		IProject earProj = ResourcesPlugin.getWorkspace().getRoot().getProject(EARProjectName);
		IProject ejbProj = ResourcesPlugin.getWorkspace().getRoot().getProject(EJBProjectName);
		IProject webProj = ResourcesPlugin.getWorkspace().getRoot().getProject(WebProjectName);
		IProject ejbCompProj = ResourcesPlugin.getWorkspace().getRoot().getProject(EJBCompProjName);

		if (earProj != null && earProj.exists()) {
			// check the type of the project
			try {
				// An existing EAR project is reused as is, and run then skips creation and import.
				if (earProj.hasNature("com.ibm.etools.j2ee.EARNature") || earProj.hasNature("com.ibm.etools.j2ee.EAR13Nature")) {
					fEARProject = earProj;
					return true;
				}
				// An existing project with the same name that is no EAR project is not touched;
				// the EAR project gets another name.
				EARProjectName = "BPEContainerEAR";
			} catch (CoreException e) {
				// A failed nature check renames the EAR project as well.
				EARProjectName = "BPEContainerEAR";
			}
		}

		// This tests earProj for null but calls exists on ejbProj.
		if (earProj != null && ejbProj.exists()) {

			// if an EJB project with this name already exists use another name
			try {
				if (ejbProj.hasNature("com.ibm.etools.j2ee.EJBNature") || ejbProj.hasNature("com.ibm.etools.j2ee.EJB2_0Nature")) {
					// The alternative name is fixed, not checked again, so it can collide with an
					// existing project too.
					EJBProjectName = "bpecontainerEJB";
				}
			} catch (CoreException e) {
				// if there was a core exception going on change the name of the ejb project
				// to have EJB on the end
				EJBProjectName = "bpecontainerEJB";
			}
		}

		if (webProj != null && webProj.exists()) {
			// if a web project with this name already exists use another name
			try {
				if (webProj.hasNature("com.ibm.etools.j2ee.StaticWebNature") || webProj.hasNature("com.ibm.etools.j2ee.WebNature")) {
					WebProjectName = "bpewebclientWeb";
				}
			} catch (CoreException e) {
				// if there was a core exception going on change the name of the web project
				// to have Web on the end
				WebProjectName = "bpewebclientWeb";
			}
		}

		if (ejbCompProj != null && ejbCompProj.exists()) {
			// if an EJB project with this name already exists use another name
			try {
				if (ejbCompProj.hasNature("com.ibm.etools.j2ee.EJBNature") || ejbCompProj.hasNature("com.ibm.etools.j2ee.EJB2_0Nature")) {
					EJBCompProjName = "compensateEJB";
				}
			} catch (CoreException e) {
				// if there was a core exception going on change the name of the ejb project
				// to have EJB on the end
				EJBCompProjName = "compensateEJB";
			}
		}
		// Reached when no EAR project was reused, after the module names have been adjusted.
		return false;
	}


	protected IPath getEARFileLocation() {

		IPath rv = null;
		File earFile = null;

		// first we want to check to see if a flow container is actually installed in the
		// server we are using.
		// 1) get a hold of the configuration dir

		IPath wasConfigDir = WASRuntimeLocator.getRuntimeLocation((byte) 5).addTrailingSeparator().append("config").addTrailingSeparator().append("cells");
		File wasConfigDirFile = wasConfigDir.toFile();
		// listFiles returns null when the folder is missing or unreadable; such a level is skipped,
		// and the EAR shipped with the plugin is used when nothing is found.
		File[] cells = wasConfigDirFile.listFiles();

		// 2) loop through the folders and dig into any that are directories
		for(int i = 0; cells != null && i < cells.length && (earFile == null) ; i++) {
			File currentFile = cells[i];
			// 3) if this file is a directory
			if(currentFile.isDirectory()) {
				// 4) get a listing of all the files in this directory and loop through them
				File[] listing = currentFile.listFiles();
				for(int j = 0; listing != null && j < listing.length && (earFile == null); j++) {
					// 5) if this is an apps directory dig in, otherwise check the next file
					File tmp = listing[j];
					if(tmp.isDirectory() && tmp.getName().equals("applications")) {
						File[] appsListing = tmp.listFiles();
						// 6) going through the apps directory look for BPEContainer*ear bundle directories
						for(int k = 0; appsListing != null && k < appsListing.length && (earFile == null); k++) {
							File tmp2 = appsListing[k];
							String name = tmp2.getName();
							// An application folder counts only if its name starts with
							// BPEContainer and ends with ear, for example BPEContainer.ear.
							if(tmp2.isDirectory() && (name.endsWith("ear")) && name.startsWith("BPEContainer")) {
								// 7) going through the ear list in the app bundle, and look for one that is 
								//    a BPEContainer*ear file
								File[] earList = tmp2.listFiles();
								for(int l = 0; earList != null && l < earList.length && (earFile == null); l++) {
									File earFileCandidate = earList[l];
									String fileName = earFileCandidate.getName();
									if(earFileCandidate.isFile() && fileName.endsWith("ear") && fileName.startsWith("BPEContainer")) {
										// 8) the first matching ear file is used
										earFile = earFileCandidate;
									}
								}
							}
						}
					}
				}
			}
		}

		if(earFile != null) {
			rv = new Path(earFile.toString());
		}
		else {
			//we dont have a current install so we need to just use the one shipped with the plugin
			IPath location = FlowDeployManagerPlugin.getInstallLocation();
			location = location.addTrailingSeparator();
			location = location.append("installableApp");
			location = location.addTrailingSeparator();
			location = location.append("bpecontainer.ear");
			rv = location;

		}
		return rv;
	}

	protected void createEARProject(IProgressMonitor monitor) {
		EARProjectInfo info = new EARProjectInfo();
		info.setProjectName(EARProjectName);
		info.setJ2EE13(true);
		EARProjectCreationOperation op = new EARProjectCreationOperation(info);
		op.setCreateDefaultApplicationFlag(false);
		op.setCreateDeploymentDescriptorFlag(false);
		// The current auto-build setting is saved so it can be restored after the project is
		// created.
		boolean isBuilding = ProjectUtilities.getCurrentAutoBuildSetting();
		
		try {
			// Auto-build stays off while the project is created, and is restored even if op.run
			// throws.
			ProjectUtilities.turnAutoBuildOff();
			try {
				op.run(monitor);
			} finally {
				ProjectUtilities.turnAutoBuildOn(isBuilding);
			}
			// fEARProject is only set when creation succeeds. Otherwise run skips importEAR.
			fEARProject = info.getProject();
			// Removes the validation builder from the new EAR project's build spec, so that
			// project is not validated on builds.
			ProjectUtilities.removeFromBuildSpec("com.ibm.etools.validation.validationbuilder", fEARProject);
		} 
		catch (InterruptedException e) {
		}
		catch (InvocationTargetException e) {
		}
		catch (CoreException e) {
		}
	}

	protected void importEAR(IProgressMonitor monitor) {

		// Runs the installed-or-shipped lookup again each time the EAR is imported.
		String filename = getEARFileLocation().toFile().getPath();

		CommonarchiveFactory fact = CommonarchiveFactoryImpl.getActiveFactory();
		ArchiveOptions options = new ArchiveOptions();
		// The archive is opened read-only and is only used as the source for the import.
		options.setIsReadOnly(true);

		EARFile theEAR = null;
		try {
			theEAR = fact.openEARFile(options, filename);
		}
		catch (OpenFailureException e) {
			e.printStackTrace();
			// If the archive can't be opened, the import is skipped; the empty EAR project stays in
			// the workspace but is not handed on.
			fEARProject = null;
			return;
		} 

		EARImportConfiguration anEarConfig = new EARImportConfiguration(theEAR, fEARProject.getName());
		// Modules are placed under the default location. Module projects are not created, either
		// as source or as binary.
		anEarConfig.setShouldMakeProjectsAsSource(false);
		anEarConfig.setShouldMakeProjects(false);
		anEarConfig.setShouldUseDefaultLocation(true);
		// Module projects get the names chosen in isFlowContainerInWorkspace rather than the names
		// in the archive.
		anEarConfig.initNames(initializeHashMap());
		EARImportOperation op = new EARImportOperation(fEARProject, theEAR);
		op.setImportConfig(anEarConfig);
		// Overwrite prompts during import go to FlowOverWriteHandler, which is bound to the target
		// EAR project.
		FlowOverWriteHandler fow = new FlowOverWriteHandler();
		fow.setProject(fEARProject);
		op.setOverwriteHandler(fow);
		try {
			op.run(monitor);
		}
		catch (InvocationTargetException e) {
			fEARProject = null;
		} 
		catch (InterruptedException e) {
			fEARProject = null;
		}
	}


	public boolean isImported() {
		return _isImported && fEARProject != null;
	}


	/**
	 * Adds WAS_EE_V5 variable jar entries to the raw classpath of each mapped module project whose
	 * name matches. Every call appends the entries again, so repeated calls leave duplicates.
	 */
	protected void setModuleClassPath(IProgressMonitor monitor) {

		// Assumes the EAR project has a registered EAR nature runtime. The cast fails if it does
		// not.
		EARNatureRuntime nature = (EARNatureRuntime) AbstractJavaMOFNatureRuntime.getRegisteredRuntime(fEARProject);
		EAREditModel editModel = nature.getEarEditModelForRead();
		Set mappedProjects = editModel.getModuleMappedProjects();
		editModel.release();
		Iterator iter = mappedProjects.iterator();
		while (iter.hasNext()) {
			IProject project = (IProject) iter.next();
			try {
				if (project.getName().equals(EJBProjectName)) {

					// get the java project for the ejb project.
					IJavaProject jProj = JavaCore.create(project);

					// add the classpath entries for compensate, compensation and startupbean jars.
					// get the existing class path
					IClasspathEntry[] entries = jProj.getRawClasspath();
							int length = entries.length;
					
					// create a temporary larger array and assign the original ones to it
					IClasspathEntry[] tmp = new IClasspathEntry[length + 3];

					// copy over the exisiting entries
					System.arraycopy(entries, 0, tmp, 0, length);
					
					// add the compensate variable path entry
					tmp[length] = JavaCore.newVariableEntry(new Path("WAS_EE_V5/lib/compensate.jar"), null, null);
	 
					// add the compensation variable path entry
					tmp[length + 1] = JavaCore.newVariableEntry(new Path("WAS_EE_V5/lib/compensation.jar"), null, null);
					// add the startupbean variable path entry
					tmp[length + 2] = JavaCore.newVariableEntry(new Path("WAS_EE_V5/lib/startupbean.jar"), null, null);

					// set the classpath
					jProj.setRawClasspath(tmp, monitor);
				} 
				else if (project.getName().equals(EJBCompProjName)) {

					// get the java project for the ejb project.
					IJavaProject jProj = JavaCore.create(project);

					// add the classpath entry for the flow jar.
					// get the existing class path
					IClasspathEntry[] entries = jProj.getRawClasspath();
								int length = entries.length;
							
					// create a temporary larger array and assign the original ones to it
					IClasspathEntry[] tmp = new IClasspathEntry[length + 1];

					// copy over the exisiting entries
					System.arraycopy(entries, 0, tmp, 0, length);

					// add the flow variable path entry
					tmp[length] = JavaCore.newVariableEntry(new Path("WAS_EE_V5/lib/flow.jar"), null, null);

					// set the classpath
					jProj.setRawClasspath(tmp, monitor);
				} else if (project.getName().equals(WebProjectName)) {

					// get the java project for the web project.
					IJavaProject jProj = JavaCore.create(project);

					// add the classpath entry for the flow jar.
					// get the existing class path
					IClasspathEntry[] entries = jProj.getRawClasspath();
								int length = entries.length;
							
					// create a temporary larger array and assign the original ones to it
					IClasspathEntry[] tmp = new IClasspathEntry[length + 1];

					// copy over the exisiting entries
					System.arraycopy(entries, 0, tmp, 0, length);

					// add the flow variable path entry
					tmp[length] = JavaCore.newVariableEntry(new Path("WAS_EE_V5/lib/flow.jar"), null, null);

					// set the classpath
					jProj.setRawClasspath(tmp, monitor);
				}
			} 
			catch (JavaModelException e) {
				// A classpath failure on one project does not stop the rest.
				continue;
			}
		}
	}
}
