/*
 * Stand-in for the host's application server tools' file helpers.
 */
package com.ibm.etools.websphere.tools.internal.util;

import java.io.File;
import java.net.URL;

public final class FileUtil {

	private FileUtil() {
	}

	/** The local path of a file URL. */
	public static String getLocalPathFromURL(URL url) {
		return new File(url.getPath()).getAbsolutePath();
	}
}
