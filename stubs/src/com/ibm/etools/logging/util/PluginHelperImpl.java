/*
 * Stand-in for the host's logging utilities: the default message logger configuration of a
 * plug-in, a log file in its state folder.
 */
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

public class PluginHelperImpl {

	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		Hashtable config = new Hashtable();
		config.put(AbstractMessageLogger.LOG_FILE, plugin.getStateLocation().append("message.log").toOSString());
		config.put(AbstractMessageLogger.LEVEL, "1");
		return config;
	}
}
