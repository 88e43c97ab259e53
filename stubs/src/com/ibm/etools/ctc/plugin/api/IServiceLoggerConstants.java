/*
 * Stand-in for the host's logging service: the levels of logged messages.
 */
package com.ibm.etools.ctc.plugin.api;

public interface IServiceLoggerConstants {

	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARNING = 3;
	public static final int LEVEL_ERROR = 4;
}
