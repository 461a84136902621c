package kdu_jni;

import com.github.jaiimageio.jpeg2000.J2KImageReadParam;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): a codestream whose header and pixels are read
 * through jai-imageio-jpeg2000.
 */
public class Kdu_codestream
{
	private String path = null;
	private int width;
	private int height;
	private int numComponents;
	private int firstComponent = 0;

	public void Create(Kdu_compressed_source source) throws KduException
	{
		path = source.path;
		withReader(reader -> {
			width = reader.getWidth(0);
			height = reader.getHeight(0);
			numComponents = reader.getRawImageType(0).getNumBands();
			return null;
		});
	}

	/** Origin and size of the component at full resolution. */
	public void Get_dims(int component, Kdu_dims dims)
	{
		dims.Access_pos().Set_x(0);
		dims.Access_pos().Set_y(0);
		dims.Access_size().Set_x(width);
		dims.Access_size().Set_y(height);
	}

	/** Components are not subsampled in the files that jai-imageio reads. */
	public void Get_subsampling(int component, Kdu_coords subsampling)
	{
		subsampling.Set_x(1);
		subsampling.Set_y(1);
	}

	/** Keeps maxComponents components (all when 0) from firstComponent on. */
	public void Apply_input_restrictions(int firstComponent, int maxComponents, int discardLevels, int maxLayers,
			Kdu_dims region, int accessMode)
	{
		numComponents -= firstComponent - this.firstComponent;
		this.firstComponent = firstComponent;
		if (maxComponents > 0 && maxComponents < numComponents)
			numComponents = maxComponents;
	}

	public void Destroy()
	{
		path = null;
	}

	int getNumComponents()
	{
		return numComponents;
	}

	int getFirstComponent()
	{
		return firstComponent;
	}

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}

	/** The number of resolution levels below full resolution. */
	int getLevels() throws KduException
	{
		BufferedImage lowest = read(0, null);
		int levels = 0;
		while (-Math.floorDiv(-width, 1 << levels) > lowest.getWidth())
			levels++;
		return levels;
	}

	/** Reads the region, given in the coordinates of that resolution (0 is the lowest). */
	BufferedImage read(int resolution, Rectangle region) throws KduException
	{
		return withReader(reader -> {
			J2KImageReadParam param = new J2KImageReadParam();
			param.setResolution(resolution);
			if (region != null)
				param.setSourceRegion(region);
			return reader.read(0, param);
		});
	}

	private interface ReaderTask<T>
	{
		T run(ImageReader reader) throws Exception;
	}

	private <T> T withReader(ReaderTask<T> task) throws KduException
	{
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg2000").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(path)))
		{
			reader.setInput(in);
			return task.run(reader);
		}
		catch (Exception e)
		{
			throw new KduException("Unable to read codestream in \"" + path + "\": " + e);
		}
		finally
		{
			reader.dispose();
		}
	}
}
