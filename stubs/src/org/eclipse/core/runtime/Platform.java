/*
 * Stand-in for the host platform: the workspace location (the host's -data folder, given by the
 * system property osgi.instance.area) and resolution of plug-in URLs to local file URLs.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public final class Platform {

	public static final String INSTANCE_AREA = "osgi.instance.area";

	private Platform() {
	}

	/** The workspace folder. */
	public static IPath getLocation() {
		// Read as a path here; Eclipse also accepts a URL.
		String area = System.getProperty(INSTANCE_AREA);
		if (area == null)
			throw new IllegalStateException("no workspace: " + INSTANCE_AREA + " is not set");
		return new Path(new File(area).getAbsolutePath());
	}

	/** Only local file URLs can be resolved here; anything else throws IOException. */
	public static URL resolve(URL url) throws IOException {
		if (!"file".equals(url.getProtocol()))
			throw new IOException("cannot resolve " + url);
		return new File(url.getPath()).getCanonicalFile().toURI().toURL();
	}
}
