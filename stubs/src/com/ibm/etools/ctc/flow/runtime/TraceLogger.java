/*
 * Stand-in for the host's process deploy runtime: where the runtime writes its trace.
 */
package com.ibm.etools.ctc.flow.runtime;

import java.io.PrintWriter;

public final class TraceLogger {

	private static PrintWriter printer;

	private TraceLogger() {
	}

	public static synchronized void setPrinter(PrintWriter newPrinter) {
		printer = newPrinter;
	}

	/** Writes the line when a printer is set. */
	public static synchronized void trace(String message) {
		if (printer != null) {
			printer.println(message);
			printer.flush();
		}
	}
}
