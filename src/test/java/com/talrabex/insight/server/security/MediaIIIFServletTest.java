package com.talrabex.insight.server.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrabex.insight.core.jpeg2000.TestImages;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the project's webapp in Jetty on a media folder with a JP2 under JP2K/ and a JPEG under
 * Size4/.
 */
public class MediaIIIFServletTest
{
	@TempDir
	static File media;

	static Server server;

	@BeforeAll
	static void startServer() throws Exception
	{
		new File(media, "JP2K/books").mkdirs();
		new File(media, "Size4/books").mkdirs();
		// The JP2 has 0 levels and 1024 x 640 pixels, so each quadrant is 512 x 320.
		TestImages.losslessJP2(TestImages.quadrants(1024, 640), new File(media, "JP2K/books"), "page", 0);
		// The Size4 JPEG has the same aspect as the JP2, at 384 x 240. Only the full/full request
		// is expected to return it.
		ImageIO.write(TestImages.quadrants(384, 240), "jpg", new File(media, "Size4/books/page.jpg"));
		// This is set before server.start(), so it is in place when the webapp starts.
		System.setProperty("insight.mediaDir", media.getPath());

		// Port 0 takes a free port. get() reads the port actually bound.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// With this set, the webapp's class loader asks the test classpath first.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		server.stop();
	}

	private static HttpURLConnection get(String path) throws Exception
	{
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// ~~ separates folders in the identifier, so books~~page names books/page under JP2K/ and
		// Size4/.
		return (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/iiif/books~~page/" + path).openConnection();
	}

	private static BufferedImage image(String path) throws Exception
	{
		HttpURLConnection connection = get(path);
		assertEquals(200, connection.getResponseCode());
		assertEquals("image/jpeg", connection.getContentType());
		return ImageIO.read(connection.getInputStream());
	}

	@Test
	void regionWithSizeGivesThatSize() throws Exception
	{
		// The region 512,0,512,320 is the green top-right quadrant. Scaled to 128 x 80, its centre
		// is (64, 40).
		BufferedImage image = image("512,0,512,320/128,80/0/default.jpg");
		assertEquals(128, image.getWidth());
		assertEquals(80, image.getHeight());
		assertTrue(TestImages.near(TestImages.QUADRANTS[1], image.getRGB(64, 40)));
	}

	@Test
	void heightOnlySizeGivesThatHeight() throws Exception
	{
		// Leaving the width out keeps the aspect, so 1024 x 640 becomes 256 x 160.
		assertEquals(160, image("0,0,1024,640/,160/0/default.jpg").getHeight());
	}

	@Test
	void fullRegionGivesTheSize4JPEG() throws Exception
	{
		// A full request returns the 384 x 240 Size4 JPEG, not the 1024 x 640 JP2.
		BufferedImage image = image("full/full/0/default.jpg");
		assertEquals(384, image.getWidth());
		assertEquals(240, image.getHeight());
	}

	@Test
	void rotationSwapsWidthAndHeight() throws Exception
	{
		BufferedImage image = image("0,0,512,320/128,80/90/default.jpg");
		assertEquals(80, image.getWidth());
		assertEquals(128, image.getHeight());
		// red, the top of the region, is on the right after a clockwise turn
		assertTrue(TestImages.near(TestImages.QUADRANTS[0], image.getRGB(70, 64)));
	}

	@Test
	void parentSegmentIsABadRequest() throws Exception
	{
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Segments with .. would climb above the media folder, and they must give 400.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/iiif/books~~..~~..~~secret/0,0,10,10/10,10/0/default.jpg").openConnection();
		assertEquals(400, connection.getResponseCode());
	}
}
