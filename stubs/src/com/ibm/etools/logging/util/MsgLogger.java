/*
 * Stand-in for the host's logging utilities: the message logger of a plug-in.
 */
package com.ibm.etools.logging.util;

public class MsgLogger extends AbstractMessageLogger {
}
