/*
 * A GET is handled in a fixed order. The mediaFile name is checked and resolved under the media
 * folder, the file is decoded to a BufferedImage, rotated if asked, and streamed as JPEG. Failures
 * end the request early: 400 for a missing or rejected name, 404 when there is no such file, and
 * 500 when decoding throws. Nothing is written before these checks, so sendError can still set the
 * status. All numeric parameters go through getInt, so absent or malformed numbers read as 0,
 * which leaves the region and result size unset and the level at 0.
 */
package com.talrabex.insight.server.security;

import com.talrabex.insight.core.jpeg2000.IJPEG2KDecodeParam;
import com.talrabex.insight.core.jpeg2000.JPEG2KCodec;
import com.talrabex.insight.core.jpeg2000.JPEG2KDecodeParam;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves /srvr?mediaFile=... from the media folder named by the system property
 * insight.mediaDir (default "media") as JPEG: JP2 files are decoded with the region, result size
 * and level given, other images are read as they are; rotation turns the image clockwise.
 */
public class MediaSecurityHandler extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		Context context = new Context(request.getRemoteAddr());
		String mediaFile = request.getParameter("mediaFile");
		MediaIIIFServlet.debugOut("mediaFile = " + mediaFile, context);
		// The name is rejected whenever hasParentSegment reports true, before any file is touched.
		if (mediaFile == null || MediaIIIFServlet.hasParentSegment(mediaFile)){
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		// A relative insight.mediaDir, like the default "media", is resolved against the working
		// directory.
		File file = new File(System.getProperty("insight.mediaDir", "media"), mediaFile);
		if (!file.isFile()){
			MediaIIIFServlet.debugOut("not found: " + file, context);
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		BufferedImage image;
		try {
			if (mediaFile.toLowerCase().endsWith(".jp2")){
				IJPEG2KDecodeParam param = new JPEG2KDecodeParam(null);
				int width = getInt(request, "width");
				int height = getInt(request, "height");
				// A region is set only when both sizes are positive, in "{top,left}{height,width}"
				// order; x=10, y=20, width=300, height=200 give "{20,10}{200,300}".
				if (width > 0 && height > 0){
					param.setRegion("{" + getInt(request, "y") + "," + getInt(request, "x") + "}{" + height + "," + width + "}");
				}
				int resultWidth = getInt(request, "resultWidth");
				int resultHeight = getInt(request, "resultHeight");
				// One positive side is enough; the other goes in as 0, so resultWidth=400 alone
				// gives "{0,400}".
				if (resultWidth > 0 || resultHeight > 0){
					param.setResultDimension("{" + resultHeight + "," + resultWidth + "}");
				}
				param.setLevelReductionFactor(getInt(request, "level"));
				MediaIIIFServlet.debugOut("decode params = " + param + ", result = " + param.getResultDimension(), context);
				image = JPEG2KCodec.createJPEG2KDecoder(file.getPath(), param).decodeAsBufferedImage();
			}
			else {
				image = ImageIO.read(file);
			}
		}
		catch (Exception ex){
			MediaIIIFServlet.debugOut("decode error: " + ex, context);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}

		int rotation = getInt(request, "rotation");
		// Multiples of 360, including 0, skip rotation. Java's remainder keeps the sign, so -90
		// stays -90 and turns the image counter-clockwise.
		if (rotation % 360 != 0){
			image = rotate(image, rotation);
		}
		response.setContentType("image/jpeg");
		ImageIO.write(image, "jpg", response.getOutputStream());
	}

	/**
	 * The parameter as an int; 0 when it is missing or not a number.
	 */
	private static int getInt(HttpServletRequest request, String name)
	{
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so a missing
			// parameter gives 0, as does "12.5".
			return Integer.parseInt(request.getParameter(name));
		}
		catch (NumberFormatException ex){
			return 0;
		}
	}

	/**
	 * Turns the image clockwise by degrees, on a canvas that holds all of it.
	 */
	private static BufferedImage rotate(BufferedImage image, int degrees)
	{
		double radians = Math.toRadians(degrees);
		double sin = Math.abs(Math.sin(radians));
		double cos = Math.abs(Math.cos(radians));
		// This is the bounding box of the turned image. A 300x200 image at 90 degrees gives
		// 200x300; at 45 degrees both sides are round(500*0.7071) = 354.
		int width = (int) Math.round(image.getWidth() * cos + image.getHeight() * sin);
		int height = (int) Math.round(image.getWidth() * sin + image.getHeight() * cos);
		AffineTransform transform = new AffineTransform();
		// The transforms apply in reverse order: the image centre is moved to the origin, rotated,
		// then moved to the centre of the canvas.
		transform.translate(width / 2.0, height / 2.0);
		transform.rotate(radians);
		transform.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
		// TYPE_INT_RGB drops any alpha. Canvas corners that the turned image does not cover keep
		// their initial zero pixels and show black.
		BufferedImage rotated = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rotated.createGraphics();
		g.drawImage(image, transform, null);
		g.dispose();
		return rotated;
	}
}
