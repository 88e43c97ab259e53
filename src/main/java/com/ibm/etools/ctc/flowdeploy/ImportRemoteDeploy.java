package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.archive.ear.operations.EARImportConfiguration;
import com.ibm.etools.archive.ear.operations.EARImportOperation;
import com.ibm.etools.archive.exception.OpenFailureException;
import com.ibm.etools.archive.impl.ArchiveOptions;
import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.impl.CommonarchiveFactoryImpl;
import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.ear.earproject.EARProjectCreationOperation;
import com.ibm.etools.ear.earproject.EARProjectInfo;
import com.ibm.etools.emf.workbench.ProjectUtilities;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Imports the remote deploy EAR from the plugin's installableApp folder into the workspace as an
 * EAR project.
 */
public class ImportRemoteDeploy implements IRunnableWithProgress {

    private static final String	copyright = "(c) Copyright Acme Software 2003."; //$NON-NLS-1$
        
    private String EARProjectName    = "BPERemoteDeploy";   
    private String EJBProjectName    = "bperemotedeploy_ejb";   
    private String WebProjectName    = "bpesoapclient";
    
    private HashMap fNamesMap = null;
    private IProject fEARProject;
    private boolean isImported = false;
    
    
    public IProject getRemoteDeployEARProject() {
        return fEARProject;
    }
    
    
    /**
     * Creation and import are skipped when a suitable EAR project already exists. The project must
     * be created before importEAR, which reads fEARProject. A step that fails clears fEARProject,
     * and isImported then answers false.
     */
    public void run(IProgressMonitor progressMonitor){
        
        if(isRemoteDeployInWorkspace())
            return;
        
        isImported = true;
        createEARProject(progressMonitor);
        if(fEARProject != null)
            importEAR(progressMonitor);  
    }
    
    public boolean isImported() {
        return isImported && fEARProject != null;
    }
    
    /**
     * Built once, so it uses the module names as they stand on the first call.
     */
    protected HashMap initializeHashMap() {
    
        if(fNamesMap == null){
            fNamesMap = new HashMap();
            fNamesMap.put("bperemotedeploy_ejb.jar", EJBProjectName);
            fNamesMap.put("bpesoapclient.war", WebProjectName);
      }
      return fNamesMap;
    }
    
    /**
     * Determines whether we need to import these projects into the workspace.
     * Module project names that are already taken are changed to alternative names.
     */
    protected boolean isRemoteDeployInWorkspace(){
    
       // first check to see if we already have a BPERemoteDeploy project in the workspace.
       IProject earProj = ResourcesPlugin.getWorkspace().getRoot().getProject(EARProjectName);
       IProject ejbProj = ResourcesPlugin.getWorkspace().getRoot().getProject(EJBProjectName);
       IProject webProj = ResourcesPlugin.getWorkspace().getRoot().getProject(WebProjectName);
       
       if(earProj != null && earProj.exists()){
         // check the type of the project
         try{
              if(earProj.hasNature("com.ibm.etools.j2ee.EARNature") || earProj.hasNature("com.ibm.etools.j2ee.EAR13Nature")){
                   fEARProject = earProj;
                   return true;
              }
              // a project of that name that is no EAR project is not touched: use another name
              EARProjectName = EARProjectName + "EAR";
         }
         catch(CoreException e){
             // if there is a core exception rename the project to have EAR on the end
             EARProjectName = EARProjectName + "EAR";
         }
       }
       
       // This tests earProj for null but calls exists on ejbProj.
       if(earProj != null && ejbProj.exists()){
         // if an EJB project with this name already exists use another name
         try{
             if(ejbProj.hasNature("com.ibm.etools.j2ee.EJBNature") || ejbProj.hasNature("com.ibm.etools.j2ee.EJB2_0Nature")){
                  // Appends a suffix, for example bperemotedeploy_ejb becomes
                  // bperemotedeploy_ejbEJB. Each call appends again.
                  EJBProjectName = EJBProjectName + "EJB";
              }
         }
         catch(CoreException e){
              // if there was a core exception going on change the name of the ejb project
              // to have EJB on the end
              EJBProjectName = EJBProjectName + "EJB";
         }
       }
        
       if(webProj != null && webProj.exists()){
         // if a web project with this name already exists use another name
         try{
             if(webProj.hasNature("com.ibm.etools.j2ee.StaticWebNature") || webProj.hasNature("com.ibm.etools.j2ee.WebNature")){
                  WebProjectName = WebProjectName + "Web";
              }
         }
         catch(CoreException e){
              // if there was a core exception going on change the name of the web project
              // to have Web on the end
              WebProjectName = WebProjectName + "Web";
         }
       }

       return false;
    }
    
    
    protected IPath getEARFileLocation(){
    
       IPath location = FlowDeployManagerPlugin.getInstallLocation();
       location = location.addTrailingSeparator();
       location = location.append("installableApp");
       location = location.addTrailingSeparator();
       location = location.append("bperemotedeploy.ear");
       return location;
    }
    
    
    
    protected void createEARProject(IProgressMonitor monitor){
    
       EARProjectInfo info = new EARProjectInfo();
       info.setProjectName(EARProjectName);
       info.setJ2EE13(true);
       EARProjectCreationOperation op = new EARProjectCreationOperation(info);
       op.setCreateDefaultApplicationFlag(false);
       op.setCreateDeploymentDescriptorFlag(false);   
       boolean isBuilding = ProjectUtilities.getCurrentAutoBuildSetting();  
       try{
           // Auto-build stays off during creation; the saved setting is restored even if op.run
           // throws.
           ProjectUtilities.turnAutoBuildOff();
           try{
               op.run(monitor);
           }
           finally{
               ProjectUtilities.turnAutoBuildOn(isBuilding);
           }
           // fEARProject stays null if creation fails, and run then skips importEAR.
           fEARProject = info.getProject();
           ProjectUtilities.removeFromBuildSpec("com.ibm.etools.validation.validationbuilder", fEARProject);
       }
       catch(InterruptedException e){
       }
       catch(InvocationTargetException e){
       }
       catch(CoreException e) {}
    }
    
    
    protected void importEAR(IProgressMonitor monitor){
    
       String filename = getEARFileLocation().toFile().getPath();
   
       CommonarchiveFactory fact = CommonarchiveFactoryImpl.getActiveFactory();
       ArchiveOptions options = new ArchiveOptions();
       options.setIsReadOnly(true);
    
       EARFile theEAR = null;
    
       try {
          theEAR = fact.openEARFile(options, filename);
       }
       catch(OpenFailureException e){
          e.printStackTrace();
          // If the archive can't be opened, the import stops; the created EAR project stays empty
          // and is not handed on.
          fEARProject = null;
          return;
       } 
    
       EARImportConfiguration anEarConfig =  new EARImportConfiguration(theEAR, fEARProject.getName());
       anEarConfig.setShouldMakeProjectsAsSource(false);
       anEarConfig.setShouldMakeProjects(false);
       anEarConfig.setShouldUseDefaultLocation(true);
       // Module projects get the names that may have been changed in isRemoteDeployInWorkspace.
       anEarConfig.initNames(initializeHashMap());
       EARImportOperation op =  new EARImportOperation(fEARProject, theEAR);
       op.setImportConfig(anEarConfig);
       FlowOverWriteHandler fow = new FlowOverWriteHandler();
       fow.setProject(fEARProject);
       op.setOverwriteHandler(fow);
       try{
           op.run(monitor);
       }
       catch(InvocationTargetException e){        
           fEARProject = null;
       }
       catch(InterruptedException e){
           fEARProject = null;
       }
    }
    
}
