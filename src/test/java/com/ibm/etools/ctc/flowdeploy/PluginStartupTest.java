/*
 * Starts the plug-in in a fresh workspace and checks four things. Startup writes a start message
 * to message.log in the plug-in's state location. Resource lookup turns known keys into text and
 * returns unknown keys unchanged. The install location is the working directory. Trace entries,
 * with any exception, are written to Trace.log in call order.
 */
package com.ibm.etools.ctc.flowdeploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.ctc.flowdeploy.plugin.Trace;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;

public class PluginStartupTest {

	@Test
	public void startupLogsAndServesStringsLocationAndTrace() throws Exception {
		Fixtures.start("startup");
		FlowDeployManagerPlugin plugin = FlowDeployManagerPlugin.getInstance();
		IPath state = plugin.getStateLocation();
		String log = Files.readString(state.append("message.log").toFile().toPath());
		assertTrue(log.contains("Plug-in com.ibm.etools.ctc.flow.deploymanager started."), log);

		assertEquals("Generate Deploy Code", FlowDeployManagerPlugin.getResource("%F-DialogTitle"));
		// An unknown key comes back exactly as given, percent sign included.
		assertEquals("%F-NoSuchKey", FlowDeployManagerPlugin.getResource("%F-NoSuchKey"));
		// Both paths are normalised before comparing: the working directory in canonical form, and
		// the install path without its trailing separator.
		assertEquals(new File(".").getCanonicalPath(), FlowDeployManagerPlugin.getInstallLocation().removeTrailingSeparator().toOSString());

		Trace.trace("first entry");
		Trace.trace("second entry", new IllegalStateException("traced failure"));
		String trace = Files.readString(state.append("Trace.log").toFile().toPath());
		// The indexOf comparison checks that the entries appear in call order, and the exception's
		// message must appear in the file too.
		assertTrue(trace.indexOf("first entry") < trace.indexOf("second entry") && trace.contains("traced failure"), trace);
	}
}
