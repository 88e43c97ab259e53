/*
 * Stand-in for the host's application server tools: the factory of server configurations, which
 * start from the runtime's master configuration.
 */
package com.ibm.etools.websphere.tools.v5.internal.factory;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.websphere.runtime.locator.WASRuntimeLocator;

import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class WASConfigurationFactory {

	protected abstract byte getServerType();

	/** The runtime's config folder. */
	protected String getMasterConfigurationLocation() {
		return WASRuntimeLocator.getRuntimeLocation(getServerType()).append("config").toString();
	}

	public abstract IServerConfiguration create(IProgressMonitor monitor);

	public abstract IServerConfiguration importLoad(URL importLoc, IProgressMonitor monitor) throws ServerException;

	public abstract IServerConfiguration load(IResource location, IProgressMonitor monitor) throws ServerException;
}
