package com.talrabex.insight.core.iface;

import java.awt.Font;
import java.util.Enumeration;

/**
 * An abstract interface for looking up resources for
 * all UIs in the Package.
 */
public interface UIResourceBundle
{
	/**
	 * Retrieve the keys of this bundle.
	 */
	public Enumeration getKeys();

	/**
	 * Retrieve the String value for a given key.
	 */
	public String get(String key);

	/**
	 * Retrieve the int for a given key.
	 */
	public int getInteger(String key);

	/**
	 * Retrieve the int for a given key, or the default value.
	 */
	public int getInteger(String key, int defVal);

	/**
	 * Retrieve the Height value parsed into an int.
	 */
	public int getHeightValue(String key);

	/**
	 * Should Bolding be done?
	 */
	public boolean isBoldAllowed();

	/**
	 * Retrieve the default metric.
	 */
	public int getDefaultMetric();

	/**
	 * Return the Font based on the Key.
	 */
	public Font getFont(String key);

	/**
	 * Get the Default Character Encoding
	 */
	public String getCharEncoding();
	
	/**
	 * Retrieve the minimum HTML Font Size.
	 */
	public int getMinHtmlFontSize();

}
