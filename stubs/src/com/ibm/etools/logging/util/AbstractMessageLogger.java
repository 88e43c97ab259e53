/*
 * Stand-in for the host's logging utilities: a message logger writing the lines at or above its
 * level to its log file.
 */
package com.ibm.etools.logging.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

public abstract class AbstractMessageLogger {

	public static final String LOG_FILE = "logFile";
	public static final String LEVEL = "level";

	private String logFile;
	private int level;

	public void setMsgLoggerConfig(Hashtable config) {
		logFile = (String) config.get(LOG_FILE);
		level = Integer.parseInt((String) config.get(LEVEL));
	}

	public synchronized void write(int messageLevel, String message) {
		if (messageLevel < level || logFile == null)
			return;
		try {
			PrintWriter out = new PrintWriter(new FileWriter(logFile, true));
			out.println(new Date() + " [" + messageLevel + "] " + message);
			out.close();
		} catch (IOException e) {
			System.err.println(message);
		}
	}
}
