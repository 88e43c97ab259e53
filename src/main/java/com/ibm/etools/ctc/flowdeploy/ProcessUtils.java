package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaCore;

/**
 * This class provides helper methods for the workflow
 * run and debug on server support.
 */
public class ProcessUtils{
	static final private String copyright =
		 "Licensed Material - Property of Acme <<PART NUMBER - 5724-D15>> (C) Copyright Acme Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			.intern();

	/**
	 * Checks if a server is running or not
	 * @param server
	 * @return boolean true if the server is running
	 */
	public static boolean isServerRunning(IServer server) {
		// States 2, 3 and 7 count as running; any other state counts as not running.
		byte state = server.getServerState();
		if (state == 2
			|| state == 3 || state == 7)
			return true;
		return false;
	}
	
	/**
	 * Returns the location of the workspace WAS EE V5 jars
	 */
	public static String getAbsolutePathForEEClasspathVariable() {
		IPath path =
			JavaCore.getClasspathVariable("WAS_EE_V5");
		// Returns null when the WAS_EE_V5 classpath variable is not defined.
		if (path == null)
			return null;
		return path.toOSString();
	}
    	
	/**
	 * Returns a List of all ear Projects from project[] that has a far file
	 */
	public static List getProjectsWithFarFile(IProject[] projects) {
		List rc = new ArrayList();
		for (int i = 0; i < projects.length; i++) {
			IProject project = projects[i];
			List farFiles =
				getFarfilesInProject(project);
			if (!farFiles.isEmpty()) {
				rc.add(project);
			}
		}
		return rc;
	}

	/**
	 * Returns a List of all far files in the project
	 */
	public static List getFarfilesInProject(IProject project) {
		final ArrayList farfiles = new ArrayList();
		try {
			// Projects that are not EAR projects, or that cannot be read, give an empty list.
			if (project.hasNature("com.ibm.etools.j2ee.EARNature")
				|| project.hasNature("com.ibm.etools.j2ee.EAR13Nature")) {
				// Visits at depth one only, so .far files must sit directly in the project root.
				project.accept(new IResourceVisitor() {
					public boolean visit(IResource resource) {
						if ("far".equals(resource.getFileExtension())) {
							if (resource.exists()) {
								farfiles.add(resource.getLocation().toFile());
							}
						}
						return true;
					}
				}, IResource.DEPTH_ONE, 
				   1);
			} 
		} catch (CoreException e1) {
		}
		return farfiles;
	}

    /**
     * Maps a server configuration to its workspace resource; callers compare these resources to
     * match servers to configurations.
     */
    public static IResource getResource(IServerConfiguration config) {
        return ServerCore.getResourceManager().getServerResourceLocation(config);
    }

    /**
     * Converts a stacktrace into a multistatus object
     * 
     * @param status The status that hold the info.
     * @param e The throwable to convert.
     */
    static void convertStackTraceToString(MultiStatus status, Throwable e){
        
        // First hold the throwable on a byte stream
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os);
        e.printStackTrace(ps);
        
        // Then print the contents of the stream to a string
        String trace = os.toString();
                
        // Place each throwable line on a status entry
        int index = trace.indexOf("\n\t");
        int prev = 0;
        while (index >= 0) {
            String s = trace.substring(prev, index);
            Status stat = new Status(Status.ERROR,"com.ibm.etools.ctc.flow.deploymanager",0,s,e);
            status.add(stat);
            prev = index + 2; // Discard \n\t
            index = trace.indexOf("\n\t", prev);
            // A separator right after the previous one means an empty segment; it is skipped by
            // moving to the next non-whitespace character.
            if (prev == index) {
                // nothing to print, but let's see if there is stuff to process
                for (int i = prev; i < trace.length(); i++) {
                    if (trace.charAt(i) != '\n' && trace.charAt(i) != '\t') {
                        prev = i;
                        // The index is moved back one place to land on the newline before the next
                        // tab; when no tab follows it becomes -2 and the loop ends.
                        index = trace.indexOf('\t', prev) - 1; // the last \n is also put aside
                        break;
                    }
                }
                
                if (prev == index) break; // Nothing to see here, just whitespace =)
            }
        }
        // The text after the last separator is the last line of the trace
        String last = trace.substring(prev).trim();
        if (last.length() > 0)
            status.add(new Status(Status.ERROR,"com.ibm.etools.ctc.flow.deploymanager",0,last,e));
    }	
}
