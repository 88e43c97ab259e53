/*
 * Writes timestamped trace lines and exception stack traces to Trace.log in the plugin's state
 * location. getPrintWriter opens the file lazily and stamps a header; trace writes and flushes
 * through that shared writer. finish closes it and clears the field, so the next trace call opens
 * the file again and writes a new header.
 */
package com.ibm.etools.ctc.flowdeploy.plugin;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IPath;

public class Trace
{
	public static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2002, 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	
	protected static PrintWriter writer;

	public static PrintWriter getPrintWriter() {
		if (writer == null)
		{	
			try {
				IPath fullpath = FlowDeployManagerPlugin.getInstance().getStateLocation().addTrailingSeparator().append("Trace.log");
				// The append flag is whether the file already exists, so an existing log is
				// extended and a missing one is created.
				writer = new PrintWriter(
					new FileOutputStream(fullpath.toFile().getAbsolutePath(), fullpath.toFile().exists()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If opening failed, writer stays null, so the header is skipped and every later call
			// tries to open the file again.
			if (writer != null)
				writer.println("****** " + getTime() + " ******");
		}
		return writer;
	}

	private static String getTime() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		DateFormat dateFormat =
			DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		return "[" + dateFormat.format(date) + "]";
	}

	public static void trace(String message)
	{
		trace(message, null);
	}
	
	public static void trace(Throwable e)
	{
		trace(null, e);
	}
	
	public static void trace( String message, Throwable e)
	{
		PrintWriter pWriter = getPrintWriter();
		// With no writer, tracing quietly does nothing instead of throwing.
		if (pWriter == null) return;
		if (message != null)
		{
			pWriter.println(getTime() + " " + message);
		}
		if (e != null)
		{
			pWriter.println("Exception Message: " + e.getMessage());
			e.printStackTrace(pWriter);
		}
		// Flushing after each entry keeps the log current even if finish is never called.
		pWriter.flush();
	}
	
	public static void finish()
	{
		PrintWriter pWriter = getPrintWriter();
		if (pWriter != null)
			pWriter.close();
		// the next entry opens the log again
		writer = null;
	}
	
	

}
