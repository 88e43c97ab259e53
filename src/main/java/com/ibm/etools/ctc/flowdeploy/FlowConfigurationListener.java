package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flow.config.ProcessConfiguration;
import com.ibm.etools.server.core.IServerProject;
import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationListener;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Listener for Flow Configuration/Server Configuration.
 * Contains code intended to delete the runtime bindings when an Flow Deployable is removed.
 */
public class FlowConfigurationListener implements IServerConfigurationListener
{
	private static final String copyright = "(c) Copyright Example Corp. 2002.";

	/**
	 * Deployables seen at the previous change; compared with the configuration's current list to
	 * find removed ones.
	 */
	private IDeployable[] _deployed;


	/**
	 * Create a Flow Configuration Listener
	 * @param deployables IDeployable[]
	 */
	public FlowConfigurationListener(IDeployable[] deployables)
	{
		_deployed = deployables;
	}


	/* (non-Javadoc)
	 * @see com.ibm.etools.server.core.model.IServerConfigurationListener#childProjectChange(com.ibm.etools.server.core.model.IServerConfiguration)
	 */
	public void childProjectChange(IServerConfiguration configuration)
	{
		// Other configuration types are ignored and leave the snapshot unchanged.
		if (!(configuration instanceof ServerConfiguration))
			return;

		ServerConfiguration config = (ServerConfiguration) configuration;

		List servers = getServersForConfiguration(config);
		boolean running = isAServerRunning(servers);

		UnitTestServer server = null;
		// If several servers share this configuration, only the first one found supplies the
		// process configuration. With none, it is built from the configuration and the EE
		// classpath variable path.
		if (!servers.isEmpty())
			server = (UnitTestServer) servers.get(0);

		IDeployable[] old = _deployed;
		IDeployable[] deployables = config.getDeployables();

		// Cleanup runs only when the list shrank. A first call (null snapshot) or a swap of equal
		// size only records the new list.
		if ((old != null) && (deployables.length < old.length))
		{
			// difference between old and new requires data cleanup
			IDeployable[] diff = getDifferences(old, deployables);

			ProcessConfiguration pc = null;
			if (server != null)
				pc = new ProcessConfiguration(server);
			else
				pc = new ProcessConfiguration(config, ProcessUtils.getAbsolutePathForEEClasspathVariable());

			String[] dbValues = pc.getDBValues();

			for (int i = 0; i < diff.length; i++)
			{
				// Removed deployables are treated as publishable so their names can be used.
				IPublishable app = (IPublishable) diff[i];
				String appName = app.getName();
				cleandb(appName, dbValues, pc.getServerLocation(), running);
			}
		}

		// Updated on every handled change, so the next comparison starts from the current list.
		_deployed = deployables;
	}

	/**
	 * Get the Servers for this Server Configuration
	 * @param config IServerConfiguration
	 * @return List The unit test servers using this configuration
	 */
	protected List getServersForConfiguration(IServerConfiguration config)
	{
		// Servers match by the workspace resource of their configuration, not by object identity.
		List list = new ArrayList();
		List serverProjects = ServerCore.getServerNatures();
		IResource configResource = ProcessUtils.getResource(config);

		for (int i = 0; i < serverProjects.size(); i++)
		{
			IServerProject p = (IServerProject) serverProjects.get(i);
			List l = p.getServers();
			for (int j = 0; j < l.size(); j++)
			{
				IServer obj = (IServer) l.get(j);

				if (obj instanceof UnitTestServer)
				{
					UnitTestServer server = (UnitTestServer) obj;

					IResource resource = ProcessUtils.getResource(server.getServerConfiguration());

					if (configResource.equals(resource))
						list.add(server);
				}
			}
		}

		return list;
	}

	/**
	 * Is a Server running 
	 * @param servers List
	 * @return boolean true if a server is running; false otherwise
	 */
	protected boolean isAServerRunning(List servers)
	{
		// Stops at the first running server; an empty list gives false.
		for (int i = 0; i < servers.size(); i++)
		{
			if (ProcessUtils.isServerRunning((IServer) servers.get(i)))
				return true;
		}

		return false;
	}

	/**
	 * Get the difference between two arrays of IDeployables.
	 * @param oldDeployables  IDeployable[]
	 * @param newDeployables IDeployable[]
	 * @return IDeployable[]
	 */
	protected IDeployable[] getDifferences(IDeployable[] oldDeployables, IDeployable[] newDeployables)
	{
		List diff = new ArrayList();

		for (int i = 0; i < oldDeployables.length; i++)
		{
			IPublishable app = (IPublishable) oldDeployables[i];
			boolean found = false;

			// Membership uses equals() and stops at the first match.
			for (int j = 0; (j < newDeployables.length) && !found; j++)
			{
				if (newDeployables[j].equals(app))
					found = true;
			}

			// the FlowContainer project is never reported as a difference
			if (!found && !app.getName().equals("FlowContainer"))
			{
				diff.add(app);
			}
		}

		// Never null: returns an empty array when nothing was removed.
		IDeployable[] retVal = new IDeployable[diff.size()];
		diff.toArray(retVal);
		return retVal;
	}

	private void cleandb(String appName, String[] dbValues, String serverLocation, boolean running)
	{
		new ProcessUninstallOperation().cleandb(appName, dbValues, serverLocation, running);
	}

}
