package com.talrabex.insight.core.util;

import java.io.File;

/**
 * Logging and small string and path helpers shared by the core packages.
 */
public class CoreUtilities
{
	/**
	 * logInfo prints only while this is above 0.
	 */
	private static int debugLevel = 0;

	public static void setDebugLevel(int level)
	{
		debugLevel = level;
	}

	/**
	 * Silent by default, since debugLevel starts at 0.
	 */
	public static void logInfo(String message)
	{
		if (debugLevel > 0)
			System.out.println(message);
	}

	public static void logAlways(String message)
	{
		System.out.println(message);
	}

	public static void logError(String message)
	{
		// Goes to standard error whatever the debug level.
		System.err.println(message);
	}

	/**
	 * Joins a directory and a file name with the platform separator.
	 */
	public static String concatFilepath(String dir, String name)
	{
		// A null dir gives just name.
		return new File(dir, name).getPath();
	}

	public static boolean isEmpty(String value)
	{
		// Whitespace-only strings are not empty.
		return value == null || value.length() == 0;
	}
}
