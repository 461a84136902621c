package com.talrabex.insight.core.util;

import java.util.Properties;

/**
 * Properties with typed lookups.
 */
public class EnhancedProperties extends Properties
{
	/**
	 * Returns the value of key as an int, or defaultValue when it is missing or not a number.
	 */
	public int getIntegerProperty(String key, int defaultValue)
	{
		try
		{
			// A missing key makes getProperty return null. The caught exception then returns the
			// default. Surrounding spaces are allowed.
			return Integer.parseInt(getProperty(key).trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
}
