/*
 * Stand-in for the host's application server runtime locator: the runtime is the folder named by
 * the system property was.runtime, by default stubs/runtime of the working folder.
 */
package com.ibm.etools.websphere.runtime.locator;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public final class WASRuntimeLocator {

	private WASRuntimeLocator() {
	}

	/** The install folder of the runtime for a server type; every type shares the one here. */
	public static IPath getRuntimeLocation(byte serverType) {
		return new Path(new File(System.getProperty("was.runtime", "stubs/runtime")).getAbsolutePath());
	}
}
