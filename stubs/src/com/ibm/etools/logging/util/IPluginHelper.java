/*
 * Stand-in for the host's logging utilities: a plug-in that configures its message logger.
 */
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

public interface IPluginHelper {

	public Hashtable getMsgLoggerConfig(Plugin plugin);

	public Hashtable getMsgLoggerConfig();

	public void setMsgLoggerConfig(Hashtable config);

	public MsgLogger getMsgLogger();
}
