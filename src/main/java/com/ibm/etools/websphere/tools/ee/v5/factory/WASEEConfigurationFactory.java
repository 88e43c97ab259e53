/*
 * Builds, imports and loads server configurations of type 5, and attaches a
 * FlowConfigurationListener, given the configuration's deployables, to each configuration it
 * returns. create loads from the master configuration location and sets up the default
 * configuration. importLoad loads from the local path of the import URL, and load(IResource)
 * accepts only folders and rejects configurations of another server type. Failures give null,
 * except that importLoad throws ServerException when nothing loads.
 */
package com.ibm.etools.websphere.tools.ee.v5.factory;

import com.ibm.etools.ctc.flowdeploy.FlowConfigurationListener;
import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.ee.v5.EEServerConfiguration;
import com.ibm.etools.websphere.tools.internal.util.FileUtil;
import com.ibm.etools.websphere.tools.v5.internal.factory.WASConfigurationFactory;

import java.net.URL;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class WASEEConfigurationFactory extends WASConfigurationFactory {

	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	protected byte getServerType() {
		return 5;
	}

	public IServerConfiguration create(IProgressMonitor monitor) {
		String baseConfig = getMasterConfigurationLocation();
		EEServerConfiguration serverConfig = null;
		try {
			String baseURLString = "file:/";

			if (baseConfig.indexOf(":") <= 0 )
			baseURLString += "/";

			URL baseURL = new URL(baseURLString + baseConfig);
			serverConfig = (EEServerConfiguration) EEServerConfiguration.load(baseURL,monitor);
			serverConfig.setServerType(getServerType());
			//set the default server configuration
			serverConfig.getConfigModel().initDefaultConfig(getServerType(),true);
   			serverConfig.addServerConfigurationListener(new FlowConfigurationListener(serverConfig.getDeployables()));


		} catch (Throwable t) {
			// Any failure, including a null master location that throws at indexOf or a failed
			// cast, hands the caller null.
			serverConfig = null;
		}

		return serverConfig;
	}

	public IServerConfiguration importLoad(URL importLoc, IProgressMonitor monitor) throws ServerException {
		// The account name is empty rather than null, so load returns null only for a null local
		// path or a failed load.
		EEServerConfiguration sc = (EEServerConfiguration) load(FileUtil.getLocalPathFromURL(importLoc), "", monitor);
		if (sc == null)
			throw new ServerException("Could not import the configuration at " + importLoc, null);

		// Unlike create, which passes true, the import passes false as the second argument to
		// initDefaultConfig.
		sc.getConfigModel().initDefaultConfig(getServerType(),false);
		sc.addServerConfigurationListener(new FlowConfigurationListener(sc.getDeployables()));

		return sc;
	}

	/*
	 * Loads the configuration from the given master configuration location.
	 */
	private IServerConfiguration load(String masterConfigLocation, String accountName, IProgressMonitor monitor) throws ServerException {
		// Either argument being null means there is nothing to load, so null is returned before
		// any attempt.
		if (masterConfigLocation == null || accountName == null)
			return null;

		try {
			return EEServerConfiguration.load(masterConfigLocation, accountName, monitor);
		} catch (Throwable t) {
			return null;
		}
   	
	}

	public IServerConfiguration load(IResource location, IProgressMonitor monitor) throws ServerException {
		if (location == null)
			return null;

		try {
			if (! (location instanceof IFolder)) {
				return null;
			}

			String baseURLString = "file:";

			String loc = ((IFolder) location).getLocation().toString();

			// A location such as /home/ws/cfg gives file:/home/ws/cfg, and one like C:/ws/cfg gets
			// a slash, giving file:/C:/ws/cfg.
			if (!loc.startsWith("/"))
				baseURLString += "/";

			URL baseURL = new URL(baseURLString + loc);
			EEServerConfiguration serverConfig = (EEServerConfiguration) EEServerConfiguration.load(baseURL,monitor);
   			// The listener is added before the type check, so a configuration rejected below has
   			// already been given one.
   			serverConfig.addServerConfigurationListener(new FlowConfigurationListener(serverConfig.getDeployables()));

			if (serverConfig.getServerType() != getServerType())
				return null;

			return serverConfig;
		} catch (Exception e) {
			return null;
		}
	}
}
