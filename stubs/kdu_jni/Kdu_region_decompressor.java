package kdu_jni;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): renders a region of a codestream at a reduced
 * resolution, decoded by jai-imageio-jpeg2000, as 0xAARRGGBB pixels in a single pass.
 */
public class Kdu_region_decompressor
{
	private Raster rendered = null;
	private Kdu_dims region = new Kdu_dims();
	private int[] bands;
	private int[] bits;

	/** The whole image after discarding discardLevels resolution levels. */
	public Kdu_dims Get_rendered_image_dims(Kdu_codestream codestream, Kdu_channel_mapping mapping, int singleComponent,
			int discardLevels, Kdu_coords expandNumerator, Kdu_coords expandDenominator, int accessMode)
	{
		Kdu_dims dims = new Kdu_dims();
		dims.Access_size().Set_x(-Math.floorDiv(-codestream.getWidth(), 1 << discardLevels));
		dims.Access_size().Set_y(-Math.floorDiv(-codestream.getHeight(), 1 << discardLevels));
		return dims;
	}

	/** Decodes the region, given in the coordinates of the reduced image. */
	public boolean Start(Kdu_codestream codestream, Kdu_channel_mapping mapping, int singleComponent, int discardLevels,
			int maxLayers, Kdu_dims region, Kdu_coords expandNumerator, Kdu_coords expandDenominator, boolean precise,
			int accessMode) throws KduException
	{
		int resolution = codestream.getLevels() - discardLevels;
		if (resolution < 0)
			throw new KduException("Cannot discard " + discardLevels + " resolution levels.");
		Kdu_coords pos = region.Access_pos();
		Kdu_coords size = region.Access_size();
		BufferedImage image = codestream.read(resolution,
				new Rectangle(pos.Get_x(), pos.Get_y(), size.Get_x(), size.Get_y()));
		rendered = image.getRaster();
		this.region.Assign(region);
		this.region.Access_size().Set_x(rendered.getWidth());
		this.region.Access_size().Set_y(rendered.getHeight());
		bands = new int[mapping.Get_num_channels()];
		bits = new int[bands.length];
		for (int c = 0; c < bands.length; c++)
		{
			bands[c] = mapping.Get_source_component(c);
			bits[c] = rendered.getSampleModel().getSampleSize(bands[c]);
		}
		return true;
	}

	/**
	 * Writes the whole region, row after row at its width, and empties incompleteRegion; returns
	 * false once nothing is left.
	 */
	public boolean Process(int[] buffer, Kdu_coords bufferOrigin, int rowGap, int suggestedIncrement, int maxPixels,
			Kdu_dims incompleteRegion, Kdu_dims newRegion)
	{
		Kdu_coords remaining = incompleteRegion.Access_size();
		if (rendered == null || remaining.Get_x() <= 0 || remaining.Get_y() <= 0)
			return false;
		int width = rendered.getWidth();
		for (int y = 0; y < rendered.getHeight(); y++)
			for (int x = 0; x < width; x++)
			{
				int argb = 0xFF000000;
				for (int c = 0; c < 3; c++)
					argb |= sample(x, y, Math.min(c, bands.length - 1)) << (16 - 8 * c);
				buffer[y * width + x] = argb;
			}
		newRegion.Assign(region);
		remaining.Set_x(0);
		remaining.Set_y(0);
		return true;
	}

	/** The sample of the channel scaled to 8 bits. */
	private int sample(int x, int y, int channel)
	{
		int value = rendered.getSample(rendered.getMinX() + x, rendered.getMinY() + y, bands[channel]);
		return bits[channel] > 8 ? value >> (bits[channel] - 8) : value << (8 - bits[channel]);
	}

	public boolean Finish()
	{
		rendered = null;
		return true;
	}
}
