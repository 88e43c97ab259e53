/*
 * Stand-in for the host's EAR tooling: creates an EAR project, a .project with the EAR nature of
 * its J2EE level and the validation builder. No application or deployment descriptor is made here.
 */
package com.ibm.etools.ear.earproject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class EARProjectCreationOperation implements IRunnableWithProgress {

	private final EARProjectInfo info;

	public EARProjectCreationOperation(EARProjectInfo info) {
		this.info = info;
	}

	public void setCreateDefaultApplicationFlag(boolean create) {
	}

	public void setCreateDeploymentDescriptorFlag(boolean create) {
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		String nature = info.isJ2EE13() ? "com.ibm.etools.j2ee.EAR13Nature" : "com.ibm.etools.j2ee.EARNature";
		try {
			((Project) info.getProject()).setDescription(new String[] { nature }, new String[] { "com.ibm.etools.validation.validationbuilder" });
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
