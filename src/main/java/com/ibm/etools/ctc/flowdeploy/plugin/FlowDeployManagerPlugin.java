package com.ibm.etools.ctc.flowdeploy.plugin;

import com.ibm.etools.ctc.flowdeploy.ProcessServerListener;
import com.ibm.etools.ctc.plugin.ServiceLogger;
import com.ibm.etools.ctc.plugin.api.IServiceLogger;
import com.ibm.etools.ctc.plugin.api.IServiceLoggerConstants;
import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;
import com.ibm.etools.server.core.ServerCore;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public class FlowDeployManagerPlugin extends Plugin implements IServiceLoggerConstants, IPluginHelper {

	private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	/** The singleton instance of this <code>Plugin</code>. */
	private static FlowDeployManagerPlugin _instance;

	public static final String PLUGIN_ID = "com.ibm.etools.ctc.flow.deploymanager";

	/** The <code>IServiceLogger</code> used to perform all logging. */
	private static IServiceLogger _logger = null;

	/**
	 * Records this instance as the singleton. The logger is created only once, so any later
	 * instance reuses the first instance's logger.
	 */
	public FlowDeployManagerPlugin(IPluginDescriptor pluginDescriptor) {
		super(pluginDescriptor);
		_instance = this;
		if (_logger == null) {
			_logger = new ServiceLogger(this);
		}

	}

	/**
	 * Registers a new ProcessServerListener on every call, so running startup twice registers two
	 * listeners.
	 */
	public void startup() {
		getLogger().write(this, "startup", 2, "%F-PluginStartup", getDescriptor().getUniqueIdentifier());
		//register as process server listener
		ServerCore.getResourceManager().addResourceListener(new ProcessServerListener());
	}

	/**
	 * Returns the service logger.
	 * 
	 * @return The service logger
	 */
	public static IServiceLogger getLogger() {
		return _logger;
	}

	/**
	 * Gets the singleton instance of this <code>Plugin</code>.
	 * 
	 * @return The singleton instance of this <code>Plugin</code>
	 */
	public static FlowDeployManagerPlugin getInstance() {
		return _instance;
	}
	
	/**
	 * Resolves the plugin's install URL to a local file URL and returns its path. Returns null if
	 * resolution throws IOException.
	 */
	public static IPath getInstallLocation()
	{
		try
		{
				URL url = FlowDeployManagerPlugin.getInstance().getDescriptor().getInstallURL();
				url = Platform.resolve(url);
				return new Path(url.getFile());
		}
		catch (IOException ioex)
		{
						ioex.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up a string from the plugin.
	 */
	public static String getResource(String key) {
		String value = null;
		try {
			// Any exception while looking up the key returns the key itself, so a missing bundle
			// entry shows the raw key instead of failing.
			value = getInstance().getDescriptor().getResourceString(key);
		}
		catch (Exception e) {
			// If any exception happens, just return the key
			value = key;
		}
		return value;
	}
	
	/**
	 * Builds a fresh PluginHelperImpl on each call and reads the configuration of the given
	 * plugin, which need not be this one.
	 */
	public java.util.Hashtable getMsgLoggerConfig(Plugin plugin) {
		PluginHelperImpl pluginhelper = new PluginHelperImpl();
		return pluginhelper.getMsgLoggerConfig(plugin);
	}
	
	/**
	 * Requires the message logger to be an AbstractMessageLogger; any other type throws
	 * ClassCastException.
	 */
	public void setMsgLoggerConfig(java.util.Hashtable msgloggerConfig) {
		((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(msgloggerConfig);
	}
	
	/**
	 * @return Returns the msgloggerConfig.
	 */
	public java.util.Hashtable getMsgLoggerConfig() {
		return this.getMsgLoggerConfig(this);
	}
	
	/**
	 * Returns the message logger.
	 * 
	 * @return MsgLogger The message logger
	 */
	public MsgLogger getMsgLogger() {
		// Non-null only after the constructor has run.
		return (MsgLogger)_logger.getMsgLogger();
	}
}
