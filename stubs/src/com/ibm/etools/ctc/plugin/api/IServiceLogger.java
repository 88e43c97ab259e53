/*
 * Stand-in for the host's logging service: a plug-in's logger.
 */
package com.ibm.etools.ctc.plugin.api;

public interface IServiceLogger {

	/** Logs the message of a resource key ("%key"), formatted with the parameter. */
	public void write(Object source, String method, int level, String messageKey, Object parameter);

	public void write(Object source, String method, int level, Throwable throwable);

	public Object getMsgLogger();
}
