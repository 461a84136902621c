package com.talrabex.insight.core.jpeg2000;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Paints one image at its top left corner.
 */
public class ImagePanel3 extends JPanel
{
	private Image image;

	public ImagePanel3(Image image)
	{
		this.image = image;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Passing the panel as observer makes it repaint when an image finishes loading.
		g.drawImage(image, 0, 0, this);
	}
}
