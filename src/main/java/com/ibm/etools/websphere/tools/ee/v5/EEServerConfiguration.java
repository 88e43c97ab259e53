package com.ibm.etools.websphere.tools.ee.v5;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A server configuration of the EE edition, made by the EE configuration factory.
 */
public class EEServerConfiguration extends ServerConfiguration {

	/**
	 * Every instance reports this id through getFactoryId, whichever of the two load methods made
	 * it.
	 */
	public static final String FACTORY_ID = "com.ibm.websphere.v5.configuration.ee";

	public EEServerConfiguration(File folder) throws IOException {
		super(folder);
	}

	public String getFactoryId() {
		return FACTORY_ID;
	}

	/**
	 * Loads the configuration in the folder at the URL.
	 */
	public static ServerConfiguration load(URL url, IProgressMonitor monitor) throws ServerException {
		// An empty account name is passed because the location overload never reads it.
		return load(FileUtil.getLocalPathFromURL(url), "", monitor);
	}

	/**
	 * Loads the configuration in the folder at the location; the account name is not used by a
	 * local configuration.
	 */
	public static ServerConfiguration load(String location, String accountName, IProgressMonitor monitor) throws ServerException {
		try {
			return new EEServerConfiguration(new File(location));
		} catch (IOException e) {
			// An IOException from the constructor becomes a ServerException that names the
			// location and keeps the cause.
			throw new ServerException("Could not load the configuration at " + location, e);
		}
	}
}
