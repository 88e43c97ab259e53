/*
 * Stand-in for the host's logging service: a plug-in's logger, which resolves message keys with
 * the plug-in's strings and hands the lines to the plug-in's message logger.
 */
package com.ibm.etools.ctc.plugin;

import com.ibm.etools.ctc.plugin.api.IServiceLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import org.eclipse.core.runtime.Plugin;

public class ServiceLogger implements IServiceLogger {

	private final IPluginHelper helper;
	private final MsgLogger msgLogger = new MsgLogger();

	public ServiceLogger(IPluginHelper helper) {
		this.helper = helper;
		msgLogger.setMsgLoggerConfig(helper.getMsgLoggerConfig());
	}

	public Object getMsgLogger() {
		return msgLogger;
	}

	public void write(Object source, String method, int level, String messageKey, Object parameter) {
		String text = messageKey;
		try {
			text = ((Plugin) helper).getDescriptor().getResourceString(messageKey);
		} catch (Exception e) {
			// an unknown key is logged as it is
		}
		msgLogger.write(level, source.getClass().getName() + "." + method + ": " + MessageFormat.format(text, new Object[] { parameter }));
	}

	public void write(Object source, String method, int level, Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		msgLogger.write(level, source.getClass().getName() + "." + method + ": " + trace);
	}
}
