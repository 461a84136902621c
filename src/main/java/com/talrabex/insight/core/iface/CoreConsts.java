/*
 * Holds shared constants for the core package: classpath icon locations, icon pixel sizes, the
 * default text encoding, the platform line separator, fixed HTML header lines, and reusable empty
 * arrays and an empty list. Classes that implement this interface, and interfaces that extend it,
 * see every constant unqualified. All interface fields are static and final, so each value is
 * created once when the interface is initialized. EMPTY_LIST wraps the empty object array through
 * Arrays.asList, so it is fixed-size and any add or remove on it throws.
 */
package com.talrabex.insight.core.iface;

import com.talrabex.insight.core.insightwizard.gui.util.DefaultTableElement;
import com.talrabex.insight.core.insightwizard.gui.util.SelectionItem;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * An abstraction of the base constants and default values
 * used in the package.
 */
public interface CoreConsts extends Serializable
{
	/**
	 * Our Serial Version UID
	 */
	public static final long serialVersionUID = -1858452883013901826L;

	// Core package prefix
	public static final String PACKAGE_PREFIX = "com.talrabex.insight.core";

	// Icon locations
	public static final String ICON_PATH                 = "com/talrabex/insight/core/icons/";
	/**
	 * Every icon path is ICON_PATH plus a file name, so ICON_PATH must keep its trailing slash;
	 * here the result is com/talrabex/insight/core/icons/Error_small_blank.gif.
	 */
	public static final String ICON_ERROR_BLANK	         = ICON_PATH + "Error_small_blank.gif";
	public static final String ICON_ERROR_SMALL              = ICON_PATH + "Error_small.gif";
	public static final String ICON_ERROR_LARGE              = ICON_PATH + "Error.gif";
	public static final String ICON_INFO_SMALL               = ICON_PATH + "Inform_small.gif";
	public static final String ICON_INFO_LARGE               = ICON_PATH + "Inform.gif";
	public static final String ICON_WARN_SMALL               = ICON_PATH + "Warn_small.gif";
	public static final String ICON_WARN_LARGE               = ICON_PATH + "Warn.gif";
	public static final String ICON_BUTTONX                  = ICON_PATH + "buttonx.gif";
	public static final String ICON_FOLDER_OPEN              = ICON_PATH + "fldr_obj.gif";
	public static final String ICON_FOLDER_CLOSED            = ICON_PATH + "cfldr_obj.gif";
	public static final String ICON_COLOR_PICK               = ICON_PATH + "color_pick.gif";
	public static final String ICON_PRINT_PICK               = ICON_PATH + "print_pick.gif";
	public static final String ICON_SAVE_FILE                = ICON_PATH + "save-file.gif";
	public static final String ICON_TREE_EXPAND              = ICON_PATH + "minus.gif";
	public static final String ICON_TREE_COLLAPSE            = ICON_PATH + "plus.gif";
	public static final String ICON_TREE_DEFLEAF             = ICON_PATH + "defleaf.gif";

	/**
	 * Defines the Icon sizes; small = 20, large = 32.
	 */
	public static final int ICON_SMALL_SIZE = 20;
	public static final int ICON_LARGE_SIZE = 32;

	// Default encoding and other string stuff
	public static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Read from the JVM system property once, when the interface is initialized, so it is the host
	 * platform's separator rather than a fixed newline.
	 */
	public static final String NL               = System.getProperty("line.separator");	// Newline

	// Default HTML lines
	public static final String HTML_DEFAULT_DOCTYPE_LIT       = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">";
	/**
	 * Built from DEFAULT_ENCODING, so changing that constant also changes the charset declared in
	 * this meta tag.
	 */
	public static final String HTML_DEFAULT_CONTENT_TYPE_LIT  = "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=" + DEFAULT_ENCODING+ "\">";

	public static final String FILE_PREFIX 		= "file:\\";
	public static final String FILE_SEPARATOR		= File.separator;


	// Empty Array Definitions
	public static final File[] EMPTY_FILE_ARRAY = new File[] {};
	/**
	 * A zero-length array can hold no elements, so one shared instance can serve every caller, for
	 * example as the typed argument to List.toArray.
	 */
	public static final Object[]  EMPTY_OBJECT_ARRAY  = new Object[] {};
	public static final String[]  EMPTY_STRING_ARRAY  = new String[] {};
	public static final SelectionItem[] EMPTY_SELECTION_ARRAY = new SelectionItem[] {};
	public static final DefaultTableElement[] EMPTY_TABLE_ELEMENT_ARRAY = new DefaultTableElement[]{};

	// Common Empty Objects
	public static final List EMPTY_LIST = Arrays.asList(EMPTY_OBJECT_ARRAY);
}
