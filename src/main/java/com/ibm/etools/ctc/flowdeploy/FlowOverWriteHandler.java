/*
 * An IOverwriteHandler that answers every overwrite query for a named resource with yes, while all
 * three overwrite-mode getters report false no matter what is set. Only the project reference is
 * stored and read back. The mode setters and the save-strategy setters ignore their arguments, and
 * the validation hooks do nothing. A caller therefore gets the same answers whatever it configures
 * beforehand.
 */
package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.archive.appclient.operations.ApplicationClientProjectSaveStrategyImpl;
import com.ibm.etools.archive.ear.operations.EARProjectSaveStrategyImpl;
import com.ibm.etools.archive.ejb.operations.EJBProjectSaveStrategyImpl;
import com.ibm.etools.archive.ejb.operations.IOverwriteHandler;
import com.ibm.etools.archive.ejb.operations.OverwriteHandlerException;
import com.ibm.etools.archive.rar.operations.RARProjectSaveStrategyImpl;
import com.ibm.etools.emf.workbench.ResourceStateValidator;
import com.ibm.iwt.archive.wb.operations.WTProjectSaveStrategyImpl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Shell;

public class FlowOverWriteHandler implements IOverwriteHandler {
   private static final String copyright =
      "Licensed Material - Property of Northwind "
         + "<<PART NUMBER - 5724-D15>> "
         + "(C) Copyright Northwind Ltd. 2002, 2003 - All Rights Reserved. US "
         + "Government Users Restricted Rights - Use, duplication or "
         + "disclosure restricted by GSA ADP Schedule Contract with Northwind"
         + " Ltd.";

   /**
    * These public flags start false and no method here writes them. The getters below return false
    * even if a caller assigns the fields directly.
    */
   public boolean overwriteResources = false;
   public boolean overwriteAll = false;
   public boolean overwriteNone = false;
   protected IResource resource;
   protected IProject project;
   public Shell shell;
   public EJBProjectSaveStrategyImpl ejbSaveStrategy;
   public EARProjectSaveStrategyImpl earSaveStrategy;
   public ApplicationClientProjectSaveStrategyImpl appClientSaveStrategy;
   public WTProjectSaveStrategyImpl webSaveStrategy;

   public FlowOverWriteHandler() {
      super();
   }

   public IProject getProject() {
      return project;
   }

   public boolean isOverwriteAll() {
      return false;
   }

   public boolean isOverwriteNone() {
      return false;
   }

   public boolean isOverwriteResources() {
      return false;
   }

   /**
    * Returns the interface's YES constant for any name, null included, without looking at the
    * flags.
    */
   public String queryOverwrite(String name) {
      return IOverwriteHandler.YES;
   }

   public void setAppClientSaveStrategy(final ApplicationClientProjectSaveStrategyImpl appClientSaveStrategy) {
   }

   public void setEarSaveStrategy(final EARProjectSaveStrategyImpl earSaveStrategy) {
   }

   public void setEjbSaveStrategy(final EJBProjectSaveStrategyImpl ejbSaveStrategy) {
   }

   public void setRARSaveStrategy(final RARProjectSaveStrategyImpl strategy) {
   }

   /**
    * Ignores its argument, so isOverwriteAll keeps returning false after this call.
    */
   public void setOverwriteAll(boolean newOverwriteAll) {
   }

   public void setOverwriteNone(boolean newOverwriteNone) {
   }

   public void setOverwriteResources(boolean newOverwriteResources) {
   }

   public void setProject(IProject newProject) {
      project = newProject;
   }

   public void setWarSaveStrategy(WTProjectSaveStrategyImpl strategy) {
   }

   /**
    * Gives the same answer as queryOverwrite: every name is overwritten.
    */
   public boolean shouldOverwrite(String name) {
      return true;
   }

   /**
    * Accepts every file without checking it, so no OverwriteHandlerException ever comes from here.
    */
   public void validateEdit(IFile file) throws OverwriteHandlerException {
   }

   public void validateState(ResourceStateValidator validator) {
   }
	/*  (non-Javadoc)
	 * @see com.ibm.etools.archive.ejb.operations.IOverwriteHandler#shouldOverwriteWLProject(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	 public boolean shouldOverwriteWLProject(IProject project, String wlprojectHome) {
	 	// Unlike the other overwrite queries, this returns false for any project and home path.
	 	// The parameter shadows the project field and is not read.
	 	return false;
	 }
	 
}
