package com.talrabex.insight.core.iface;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * An abstraction of a set of Theme constants and interface members
 * to be used in managing the Html Theme Templates.
 */
public interface Theme
{
	/**
	 * Name of the directory that holds the Theme templates. Changing it moves where every theme is
	 * looked up.
	 */
	public static final String CMM_THEME_DIR = "Theme-Templates";

	/**
	 * The Name of this Theme.
	 */
	public String getName();
	
	/**
	 * Renames this Theme. getName returns the new value afterwards.
	 */
	public void setName(String name);

	/**
	 * The Description of this Theme.
	 */
	public String getDescription();
	
	/**
	 * Replaces the description returned by getDescription.
	 */
	public void setDescription(String desc);

	/**
	 * The base filename of the background image for this Theme.
	 */
	public String getBGImageSource();

	/**
	 * This returns the Background Image for this Theme.
	 */
	public ImageIcon getBackgroundImage();
	
	/**
	 * Takes a source name, not an image. getBackgroundImage and getBackgroundDimension are derived
	 * from the image this name points to.
	 */
	public void setBackgroundImage(String src);

	/**
	 * This returns the Width and Height of this Theme's Background
	 * according to the Background Image itself.
	 */
	public Dimension getBackgroundDimension();

	/**
	 * This returns the Preview Image for this Theme.
	 */
	public ImageIcon getPreviewImage();
	
	/**
	 * Sets the Preview Image for this Theme.
	 */
	public void setPreviewImage(ImageIcon img);

	/**
	 * This returns if this Theme a User-customized Theme
	 * or not.
	 */
	public boolean isCustom();

	/**
	 * The Blend Color of this Theme.
	 */
	public Color getBlendColor();

	/**
	 * Replaces the blend color returned by getBlendColor.
	 */
	public void setBlendColor(Color col);

	/**
	 * The Fill Color of this Theme.
	 */
	public Color getFillColor();

	/**
	 * Replaces the fill color returned by getFillColor.
	 */
	public void setFillColor(Color col);

	/**
	 * The Name of the Collection that this Theme is referencing.
	 */
	public String getCollectionName();

	/**
	 * Points this Theme at another collection by name.
	 */
	public void setCollectionName(String name);
	
	/**
	 * Returns the CRC 32 Value of this Theme.
	 */
	public long getCRCValue();
}
