package com.talrabex.insight.server;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers shared by the server classes.
 */
public class InsightUtilities
{
	/**
	 * The stack trace of t as printed by printStackTrace.
	 */
	public static String getStackTrace(Throwable t)
	{
		StringWriter trace = new StringWriter();
		// The text holds the message, the frames and any causes, as printStackTrace writes them.
		t.printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}
