/*
 * Stand-in for the host's logging service: the constants of loggers; the plug-in logs its levels
 * as numbers, so none is used here.
 */
package com.ibm.etools.ctc.plugin.api;

public interface IServiceLoggerConstants {
}
