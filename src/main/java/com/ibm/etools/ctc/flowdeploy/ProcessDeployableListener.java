package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.IProcessDeploymentConstants;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableEvent;
import com.ibm.etools.server.core.model.IDeployableEventsListener;
import com.ibm.etools.server.core.model.IDeployableFactoryEvent;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * Waits for a deployable named BPEContainer to appear. It then adds that deployable to a WebSphere
 * v5 EE server configuration, saves the configuration, and unregisters itself.
 */
public class ProcessDeployableListener implements IDeployableEventsListener, IProcessDeploymentConstants {

	private static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-D15>> (C) Copyright Acme Software 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software." //$NON-NLS-1$
			.intern();

	private ServerConfiguration _config;
	private String _configName;

	public ProcessDeployableListener(ServerConfiguration config) {
		super();
		_config = config;
	}

	/**
	 * Only the name is kept. The configuration is looked up when events arrive.
	 */
	public ProcessDeployableListener(String aConfigName) {
		super();
		_configName = aConfigName;
	}

	/**
	 * @see com.ibm.etools.server.core.model.IDeployableEventsListener#deployableEvents(com.ibm.etools.server.core.model.IDeployableFactoryEvent[], com.ibm.etools.server.core.model.IDeployableEvent[])
	 */
	public void deployableEvents(IDeployableFactoryEvent[] factoryEvents, IDeployableEvent[] events) {

		boolean found = false;
		// look through the added deployables for the one named BPEContainer and add it
		// to the configuration; the listener removes itself once it is added
		getConfigurationFromName();
		// no configuration to add it to yet
		if (_config == null)
			return;

		for (int i = 0; i < factoryEvents.length && !found; i++) {
			IDeployableFactoryEvent event = factoryEvents[i];
			IDeployable[] add = event.getAddedDeployables();
			for (int j = 0; j < add.length && !found; j++) {
				IDeployable deployable = add[j];
				// Assumes every added deployable is an IPublishable. The cast fails otherwise.
				if (((IPublishable) deployable).getName().equals("BPEContainer")) {
					_config.addDeployable(deployable);
					// need to force the config model to save
					IResource configResource = ProcessUtils.getResource(_config);
					try {
						IPath configLocation = configResource.getLocation();
						// The path returned here is not used. The location is saved as returned by
						// getLocation.
						configLocation.removeTrailingSeparator();
						_config.getConfigModel().save(configLocation.toString());
						// found is set only after a successful save, so if saving fails the search
						// continues with later deployables.
						found = true;
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		// Removed once BPEContainer was added; until then later batches are looked through too.
		if (found)
			ServerCore.getResourceManager().removeDeployableEventsListener(this);
		return;
	}


	/*
	 * Looks up the WebSphere v5 EE configuration with the wanted name that has no
	 * deployables yet and makes it the current configuration.
	 */
	protected ServerConfiguration getConfigurationFromName() {
		// A name given to the constructor takes precedence. With neither a name nor a config this
		// throws.
		String configName = _configName != null ? _configName : _config.getName();
		List serverConfigs = ServerCore.getResourceManager().getServerConfigurations();
		for (int i = 0; i < serverConfigs.size(); i++) {
			IServerConfiguration aConfig = (IServerConfiguration) serverConfigs.get(i);
			if (aConfig.getFactoryId().equals("com.ibm.websphere.v5.configuration.ee")) {
				// Only a configuration with no deployables is taken, so one that already holds
				// modules is never chosen.
				if (configName.equals(aConfig.getName()) && aConfig.getDeployables().length == 0 && aConfig instanceof ServerConfiguration) {
					_config = (ServerConfiguration) aConfig;
					return _config;
				}
			}
		}
		return null;
	}
}
