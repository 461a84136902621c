package com.talrabex.insight.server;

/**
 * Debug output of the server classes.
 */
public class Debug
{
	/**
	 * Messages of this severity or lower are printed.
	 */
	private static int debugLevel = 0;

	public static void setDebugLevel(int level)
	{
		debugLevel = level;
	}

	public static void debugOut(String message, int severity)
	{
		// Severity 0 prints even at the default level. Higher severities need setDebugLevel at
		// least as high.
		if (severity <= debugLevel)
			System.out.println(message);
	}

	public static void debugOutAlways(String message)
	{
		System.out.println(message);
	}
}
