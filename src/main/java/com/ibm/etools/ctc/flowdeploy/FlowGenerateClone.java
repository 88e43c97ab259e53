package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.IProcessDeploymentConstants;
import com.ibm.etools.ctc.flow.config.ProcessConfiguration;
import com.ibm.etools.ctc.flow.runtime.DeployFlow;
import com.ibm.etools.ctc.flow.runtime.TraceLogger;
import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.ctc.flowdeploy.plugin.Trace;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.java.plugin.AbstractJavaMOFNatureRuntime;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Shell;

/**
 * This class will generate flow orderings for all flow archives (.far) in the Workbench.
 * It will add the .far files to the set of deployment extensions of the ear, and
 * populate the database with the orderings.
 */

public class FlowGenerateClone implements IProcessDeploymentConstants {
   private static final String copyright =
      "Licensed Material - Property of Northwind "
         + "<<PART NUMBER - 5724-D15>> "
         + "(C) Copyright Northwind Ltd. 2002, 2003 - All Rights Reserved. US "
         + "Government Users Restricted Rights - Use, duplication or "
         + "disclosure restricted by GSA ADP Schedule Contract with Northwind"
         + " Ltd.";

   protected UnitTestServer serverInst;
   protected IProject earProject = null;
   protected boolean isServerRunning;
   protected Shell _shell = null;
   protected MultiStatus errorStatus = null;
   protected String errorTitle = null;
   protected String title;
   protected String progressTitle;
   protected String[] _messages;
   private short FIRST_API_CALL = 0;
   private short SECOND_API_CALL = 1;
   private short THIRD_API_CALL = 2;
   private short SERVER_RUNNING_ERROR = 3;
   private short STAFFPROVIDER_ERROR = 4;
   private short INITIALIZATION_ERROR = 5;
   private static final String SERVER = "server";
   private static final String NODE = "node";
   private static final String CELL = "cell";
   private static final String RESOURCEPME = "resources-pme.xml";
   private HashMap _staffHash = null;

   /** 
    * @param	serverInst	the UnitTestServer object
    *
    */

   public FlowGenerateClone(UnitTestServer serverInst) {
      this.serverInst = serverInst;
      initializeText();
   }

   private void initializeText() {
      title = FlowDeployManagerPlugin.getResource("%F-DialogErrorTitle");
      progressTitle = FlowDeployManagerPlugin.getResource("%F-ProgressDialogTitle");
      // Array order must match the constants FIRST_API_CALL (0) through INITIALIZATION_ERROR (5),
      // which generateError uses as indices.
      _messages = new String[6];
      _messages[FIRST_API_CALL] = FlowDeployManagerPlugin.getResource("%F-GenerationError");
      _messages[SECOND_API_CALL] = FlowDeployManagerPlugin.getResource("%F-PopulatingDBError");
      _messages[THIRD_API_CALL] = FlowDeployManagerPlugin.getResource("%F-DeploymentDescriptorError");
      _messages[SERVER_RUNNING_ERROR] = FlowDeployManagerPlugin.getResource("%F-ServerRunning");
      _messages[STAFFPROVIDER_ERROR] = "Problems Initializing Staff Provider";
      _messages[INITIALIZATION_ERROR] = FlowDeployManagerPlugin.getResource("%F-InitializingProcessDeployError");
   }

   public void setShell(Shell _shell) {
      this._shell = _shell;
   }

   /**
   * sets a boolean on whether the server is running or not
   * @param isServerRunning true if the server is running, false otherwise
   */
   public void setIsServerRunning(boolean isServerRunning) {
      this.isServerRunning = isServerRunning;
   }

   /**
    * generate the flow orderings for each flow in each far-file, then add each far-file
    * to the deployment descriptor extensions (or update the old extension).  Then
    * populate the database
    *
    * @param	monitor	progress monitor on the workbench to let the workbench
    * know progress is being made
    */

   public void run(IProgressMonitor monitor) {
      // Does nothing until setProjectWithFar has supplied the EAR project.
      if (earProject == null)
         return;

      IResource deploymentLocation;
      // Progress budget is 100 units: 5 + 5 here, 30 across the archives, 15 after the PME write,
      // 5 after copying, 20 after populating and 20 for the refresh.
      monitor.beginTask(progressTitle, 100);
      monitor.worked(5);
      // Create a ProcessConfiguration object that knows how to access database configuration data
      ProcessConfiguration config = new ProcessConfiguration(serverInst);
      DeployFlow deploy = null;
      try {
         deploy = new DeployFlow(config.getServerLocation(), config.getClasspathFromConfiguration());
      } catch (Exception e) {
         Trace.trace("Could not Initialize classloader to deploy process");
         monitor.done();
         // Failures are not thrown; each path records them with generateError and returns, so
         // callers must check getErrorStatus after run.
         generateError(e, INITIALIZATION_ERROR);
         return;
      }
      // Ensure that we're outputting trace messages to the correct place
      TraceLogger.setPrinter(Trace.getPrintWriter());
      monitor.worked(5);
      Trace.trace("installing flow");
      Throwable caughtException = null;

      // A staff-data failure is only logged and deployment carries on, because caughtException is
      // not set in this catch.
      try {
         deploy.setStaffData(retrieveStaffData(config));
      } catch (Exception e) {
         Trace.trace("Could not set the StaffProvider Data", e);
         FlowDeployManagerPlugin.getLogger().write(this, "run", 2, e);
      }

      if (caughtException != null) {
         Trace.trace("Could not set the StaffProvider Data");
         monitor.done();
         generateError(caughtException, FIRST_API_CALL);
         return;
      }

      // Get the utility jars for this project
      String[] utilJars = getFarRequiredJars(config);

      // Get the subdirectory to archive the .far files in
      File tempDir = config.getExtractionLocation();
      Trace.trace("Tempdir is: " + tempDir.toString());

      // Get the list of far files within this project
      List farFiles = ProcessUtils.getFarfilesInProject(earProject);

      // Run through the far files and generate the flow code for each
      Vector fileNamesList = new Vector();
      // Integer division; with 4 archives, 30 / 4 gives 7, so the loop reports 28 of its 30 units.
      double numWork = 30 / farFiles.size();

      for (int i = 0; i < farFiles.size(); i++) {
         String newFar = null;
         File currentFarFile = (File) farFiles.get(i);

         try {
            newFar = deploy.GenerateFlowCode(currentFarFile, utilJars, tempDir);
         } catch (IOException e) {
            Trace.trace("Could not open file", e);
            caughtException = e;
         } catch (ParseException e) {
            Trace.trace("Could not parse file", e);
            caughtException = e;
         } catch (Throwable e) // catch generator errors and turn them into nice messages
            {
            Trace.trace(e);
            caughtException = e;
         }

         // A null result from GenerateFlowCode stops the whole run at the first failing archive;
         // caughtException then holds that archive's error.
         if (newFar == null) {
            Trace.trace(
               "Problems generating flow deploy for " + currentFarFile.getName() + " code see previous exceptions, exiting...");
            FlowDeployManagerPlugin.getLogger().write(this, "run", 4, caughtException);
            deploy.unload();
            garbageCleanup(tempDir, fileNamesList);
            monitor.done();
            generateError(caughtException, FIRST_API_CALL);
            return;
         }

         Trace.trace("New far file is " + newFar);
         fileNamesList.add(new File(newFar));
         monitor.worked((int) numWork);
      }

      // use the list of newly-generated .far files to write our deploymentDescriptor
      String appName = getEARApplicationName(earProject);
      try {
         // Uses the generated archives, not the workspace originals, so the descriptor names the
         // files produced above.
         String pmeContent = deploy.createPMEDeploymentExtension(fileNamesList);
         config.writePME(pmeContent, appName);
      } catch (Exception e) {
         Trace.trace("can't writePME, something went wrong", e);
         caughtException = e;
      } catch (Throwable e) {
         Trace.trace(e);
         caughtException = e;
      }

      // Only the PME step can have set caughtException here, since every earlier failure has
      // already returned.
      if (caughtException != null) {
         FlowDeployManagerPlugin.getLogger().write(this, "run", 4, caughtException);
         deploy.unload();
         garbageCleanup(tempDir, fileNamesList);
         monitor.done();
         generateError(caughtException, THIRD_API_CALL);
         return;
      }

      monitor.worked(15);
      Trace.trace("wrote to deployment-pme.xml");
      String[] dbParams = config.getDBValues();

      // Copy the far files before populating the database
      Vector tmpFarFiles = new Vector();

      // Populating works on copies, so the database step never touches the generated archives
      // listed in fileNamesList.
      for (int fc = 0; fc < fileNamesList.size(); fc++) {
         tmpFarFiles.add(makeCopyOfFarFile((File) fileNamesList.get(fc)));
      }

      monitor.worked(5);

      // populate the database
      try {
         deploy.PopulateDatabase(tmpFarFiles, utilJars, appName, dbParams, "jdbc/BPEDB", isServerRunning);
      } catch (ClassNotFoundException cnfE) {
         Trace.trace("could find datasource class " + dbParams[0], cnfE);
         caughtException = cnfE;
      } catch (IllegalAccessException iaE) {
         Trace.trace("Could not access method setDatabaseName", iaE);
         caughtException = iaE;
      } catch (InstantiationException ieE) {
         Trace.trace("Could not instantiate class " + dbParams[0], ieE);
         caughtException = ieE;
      } catch (NoSuchMethodException nsmE) {
         Trace.trace("Method setDatabaseName() does not exist", nsmE);
         caughtException = nsmE;
      } catch (InvocationTargetException itE) {
         Trace.trace("Could not invoke method setDataBaseName()", itE);
         caughtException = itE;
      } catch (RuntimeException e) {
         Trace.trace("Errors populating flow DB", e);
         caughtException = e;
      } catch (Throwable e) {
         Trace.trace(e);
         caughtException = e;
      }

      if (caughtException != null) {
         FlowDeployManagerPlugin.getLogger().write(this, "run", 4, caughtException);
         deploy.unload();
         garbageCleanup(tempDir, fileNamesList);
         monitor.done();
         generateError(caughtException, SECOND_API_CALL);
         return;
      }

      monitor.worked(20);
      Trace.trace("Database populated!!");

      // unload the deploy flow
      deploy.unload();
      // Cleans up the generated archives and any dbtmp copies left in the extraction location.
      garbageCleanup(config.getExtractionLocation(), fileNamesList);
      deploymentLocation = config.getConfigurationLocation();
      try {
         // Refresh so the workspace sees the files written under the configuration location
         // outside its own API.
         deploymentLocation.refreshLocal(IResource.DEPTH_INFINITE, new SubProgressMonitor(monitor, 20));
      } catch (CoreException e) {
         FlowDeployManagerPlugin.getLogger().write(this, "run", 2, e);
         Trace.trace("couldn't refresh", e);
      }

      monitor.done();
   }

   public void setProjectWithFar(IProject foundProject) {
      earProject = foundProject;
   }

   private IProject getProjectFromFile(File file) {
      return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file.toString())).getProject();
   }

   /**
    * Returns the name under which the ear is stored in the database
    *
    * @param	project	the EAR project
    *
    * @return	the name of the project
    *
    */

   public String getEARApplicationName(IProject project) {
      return project.getName();
   }

   /**
    * This little helper function returns all the '*.jars' in the project in addition to the project
    * output directories
    *
    * @param	config helper to access information about database configuration
    *
    * @return	String[] array of all .jar files in the EAR project, the output folders of
    * the module projects and all .jar files in the module projects
    *
    */

   public String[] getFarRequiredJars(ProcessConfiguration config) {
      String[] utilityJars;
      EARNatureRuntime earRun =
         (EARNatureRuntime) AbstractJavaMOFNatureRuntime.getRegisteredRuntime(earProject);
      EAREditModel ear = earRun.getEarEditModelForRead();
      Set moduleProjs = ear.getModuleMappedProjects();
      final List jarfiles = new ArrayList();

      try {
         earProject.accept(new IResourceVisitor() {
            public boolean visit(IResource res) {
               // Returning true makes the visitor descend into every folder, so jars at any depth
               // are found.
               if ("jar".equals(res.getFileExtension()))
                  if (res.exists())
                     jarfiles.add(res);

               return true;
            }
         });
      } catch (CoreException ce) {
      } finally {
         // The edit model is released even if the visit fails; moduleProjs was read beforehand.
         ear.release();
      }

      // Layout is the EAR's jars, then one output folder per module project; module jars are
      // appended further down. A module whose output location can't be read, or whose output
      // folder does not exist yet, leaves its slot null.
      utilityJars = new String[moduleProjs.size() + jarfiles.size()];

      for (int i = 0; i < jarfiles.size(); i++)
         utilityJars[i] = ((IFile) jarfiles.get(i)).getLocation().toString();

      // module output folders follow the jars of the EAR project
      int counter = jarfiles.size();
      Iterator modProjs = moduleProjs.iterator();
      final List projectJars = new ArrayList();

      while (modProjs.hasNext()) {
         try {
            IProject tempProj = (IProject) modProjs.next();
            IPath path = JavaCore.create(tempProj).getOutputLocation();
            IResource res = tempProj;

            // When output goes to a folder, the project's own path prefix is stripped to get a
            // project-relative path. Example: project /Mod with output /Mod/bin shares 1 segment,
            // leaving bin for findMember.
            if (!tempProj.getFullPath().equals(path))
               res = tempProj.findMember(path.removeFirstSegments(path.matchingFirstSegments(tempProj.getFullPath())));

            if (res != null)
               utilityJars[counter++] = res.getLocation().toString();

            try {
               tempProj.accept(new IResourceVisitor() {
                  public boolean visit(IResource res) {
                     if ("jar".equals(res.getFileExtension()))
                        if (res.exists())
                           projectJars.add(res);

                     return true;
                  }
               });
            } catch (CoreException ce) {
            }
         } catch (JavaModelException modE) {
         }
      }

      // Jars found inside module projects go after all output folders, in the order the visitors
      // found them.
      if (!projectJars.isEmpty()) {
         Iterator projJarIter = projectJars.iterator();
         String[] tempJars = utilityJars;
         utilityJars = new String[tempJars.length + projectJars.size()];
         System.arraycopy(tempJars, 0, utilityJars, 0, tempJars.length);

         for (int i = tempJars.length; i < utilityJars.length; i++)
            if (projJarIter.hasNext())
               utilityJars[i] = ((IFile) projJarIter.next()).getLocation().toString();
      }

      Trace.trace("utilityJars:");

      for (int x = 0; x < utilityJars.length; x++)
         Trace.trace(utilityJars[x]);

      return utilityJars;
   }

   public void generateError(Throwable th, short index) {
      // index selects the message from _messages; it must be one of the short constants 0 to 5.
      errorStatus = new MultiStatus("com.ibm.etools.ctc.flow.deploymanager", 0, _messages[index], null);
      ProcessUtils.convertStackTraceToString(errorStatus, th);
      errorTitle = title;
   }

   public HashMap retrieveStaffData(ProcessConfiguration pConfig) {
      // The map is built once and cached; later calls return the same object without rescanning.
      if (_staffHash != null)
         return _staffHash;

      HashMap staffHash = pConfig.getVariableMaps();
      IResource resourceLocation =
         ServerCore.getResourceManager().getServerResourceLocation(serverInst.getServerConfiguration());

      final List list = new ArrayList();

      try {
         resourceLocation.accept(new IResourceVisitor() {
            public boolean visit(IResource resource) {
               if (RESOURCEPME.equalsIgnoreCase(resource.getName()))
                  try {
                     list.add(resource.getLocation());
                  } catch (Exception e) {
                  }

               return true;
            }
         });
      } catch (CoreException e) {
      }

      // Bubble sort the paths so that the deepest (server, then node, then cell) comes first
      IPath[] paths = new IPath[list.size()];
      list.toArray(paths);

      // Sorts by descending segment count, so the file nested deepest in the configuration tree
      // comes first.
      for (int i = list.size() - 1; i > 0; i--)
         for (int j = 0; j < i; j++)
            if (paths[j].segmentCount() < paths[j + 1].segmentCount()) {
               IPath aPath = paths[j];
               paths[j] = paths[j + 1];
               paths[j + 1] = aPath;
            }

      // Deepest path is taken as server, next as node and shallowest as cell. At least three
      // resources-pme.xml files must have been found, or indexing fails and nothing is cached.
      staffHash.put(SERVER, ("file:" + paths[0].toString()));
      staffHash.put(NODE, "file:" + paths[1].toString());
      staffHash.put(CELL, "file:" + paths[2].toString());
      _staffHash = staffHash;
      return _staffHash;
   }

   /**
    * Make a Copy of the far file and rename so that we do not modify the far file in the workspace
    *
    * @param	farFile	passed in far file to copy
    *
    * @return	copied far file, or the passed in far file if the copy failed
    *
    */

   protected File makeCopyOfFarFile(File farFile) {
      File ret;
      String farFilePath = farFile.getAbsolutePath();
      long tmp = System.currentTimeMillis();
      ret = new File(farFilePath);
      String farFileName = ret.getName();
      // Folder part of the path, including the trailing separator, taken up to the file name.
      String newLocation = farFilePath.substring(0, farFilePath.indexOf(farFileName));

      // The original path exists, so the loop always moves to a new name. Example: a.far at tmp
      // 1000 becomes dbtmp1000a.far in the same folder, counting up while that name is taken.
      while (ret.exists()) {
         String newName = newLocation + "dbtmp" + Long.toString(tmp++) + farFileName;
         ret = new File(newName);
      }

      FileInputStream fis = null;
      FileOutputStream fout = null;

      try {
         fis = new FileInputStream(farFile);
         fout = new FileOutputStream(ret);

         while (fis.available() > 0)
            fout.write(fis.read());

         fis.close();
         fout.close();
      } catch (Exception e) {
         // fall back to the original file if the copy failed
         return farFile;
      } finally {
         try {
            if (fis != null)
               fis.close();
            if (fout != null)
               fout.close();
         } catch (IOException e) {
         }
      }

      return ret;
   }

   /**
    * deletes the given far files and the temporary "dbtmp" far files in the temporary
    * directory; files that can't be deleted are queued for deletion at System.exit()
    *
    * @param	tempDir	temporary directory we used to store .far files
    * @param	tmpFarFiles	the list of tmpFarFiles that will be deleted
    *
    */

   protected void garbageCleanup(File tempDir, List tmpFarFiles) {
      for (int i = 0; i < tmpFarFiles.size(); i++) {
         File farFile = (File) tmpFarFiles.get(i);

         // Files that can't be deleted now are left for deletion when the JVM exits.
         if (!farFile.delete())
            farFile.deleteOnExit();
      }

      if (tempDir.isDirectory()) {
         File[] filesList = tempDir.listFiles();

         for (int i = 0; i < filesList.length; i++) {
            File deleteMe = filesList[i];

            if (deleteMe.isFile()) {
               String name = deleteMe.getName();

               // Matches only the dbtmp-prefixed copies made by makeCopyOfFarFile; other files in
               // the directory are kept.
               if (name.endsWith(".far") && name.startsWith("dbtmp"))
                  if (!deleteMe.delete())
                     deleteMe.deleteOnExit();
            }
         }
      }
   }

   public MultiStatus getErrorStatus() {
      return errorStatus;
   }

   public String getErrorTitle() {
      return errorTitle;
   }
}
