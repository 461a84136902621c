package com.talrabex.insight.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import onlinearchive.OnlineArchiveServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Imports the stand-in's sample book, with a second, larger PDF and text file beside it.
 */
public class ArchiveBookManagerTest
{
	/**
	 * This must match the folder name under stubs/onlinearchive/items.
	 */
	static final String ID = "gardenbook1890";

	/**
	 * This is static because the archive server starts once and serves it to every test. temp is
	 * an instance field, so each test imports into a fresh folder.
	 */
	@TempDir
	static File items;

	@TempDir
	File temp;

	static HttpServer server;

	static String details;

	@BeforeAll
	static void startArchive() throws Exception
	{
		File item = new File(items, ID);
		item.mkdirs();
		// The path is relative, so the tests must run from the project root. If the folder is
		// missing, listFiles gives null and the loop throws.
		for (File file : new File("stubs/onlinearchive/items", ID).listFiles())
			Files.copy(file.toPath(), new File(item, file.getName()).toPath());
		// The 2000 characters make these files larger than the sample's own PDF and text.
		// downloadUrlsPickTheSmallestOrTheLargest depends on that.
		Files.writeString(new File(item, ID + "_text.pdf").toPath(), "%PDF-1.4\n" + "x".repeat(2000));
		Files.writeString(new File(item, ID + "_full.txt").toPath(), "x".repeat(2000));
		// plainbook has metadata but no scan data, so importing it must give false.
		File plain = new File(items, "plainbook");
		plain.mkdirs();
		Files.copy(new File(item, ID + "_meta.xml").toPath(), new File(plain, "plainbook_meta.xml").toPath());
		// Port 0 takes a free port, and details uses the port actually bound.
		server = OnlineArchiveServer.start(0, items);
		details = "http://127.0.0.1:" + server.getAddress().getPort() + "/details/" + ID;
	}

	@AfterAll
	static void stopArchive()
	{
		server.stop(0);
	}

	@Test
	void importsTheBookAndItsThumbnail() throws Exception
	{
		ArchiveBookManager manager = new ArchiveBookManager();
		assertTrue(manager.processArchiveBook(details, temp.getPath(), true));
		// a second import on the same manager counts the leaves once
		assertTrue(manager.processArchiveBook(details, temp.getPath(), true));

		Map properties = manager.getBookProperties();
		assertEquals("The Garden Book", properties.get("title"));
		// Leaf 1 is 248 high and the other leaves 240. Leaves 1 and 2 carry no page number, so
		// leaf 3 is page 1.
		assertEquals("4", properties.get("totalLeafs"));
		assertEquals(Arrays.asList("248", "240", "240", "240"), properties.get("pageHeights"));
		assertEquals(Arrays.asList("", "", "1", "2"), properties.get("mappedPage"));
		assertEquals("2", properties.get("titleLeaf"));
		assertEquals("rl", properties.get("pageProgression"));
		assertEquals(ID, properties.get("subPrefix"));
		// Without a thumbnail option, leaf 1 is used. Its height of 248 tells it apart from the
		// others.
		File thumbnail = new File(temp, ID + File.separator + ID + "_1.jpg");
		assertEquals(thumbnail.getPath(), manager.getBookThumbnailImagePath());
		assertEquals(248, ImageIO.read(thumbnail).getHeight());
	}

	@Test
	void titleCoverAndLeafThumbnails() throws Exception
	{
		// Each case gives the thumbnail option, the leaf number expected in the file name, and
		// that leaf's height.
		String[][] cases = {{"T", "2", "240"}, {"C", "1", "248"}, {"3", "3", "240"}};
		for (String[] c : cases)
		{
			// A new manager for each case keeps one case's thumbnail from carrying into the next.
			ArchiveBookManager manager = new ArchiveBookManager();
			assertTrue(manager.processArchiveBook(details + "$$lunaThumbnail=" + c[0], temp.getPath(), true));
			File thumbnail = new File(manager.getBookThumbnailImagePath());
			assertEquals(ID + "_" + c[1] + ".jpg", thumbnail.getName());
			assertEquals(Integer.parseInt(c[2]), ImageIO.read(thumbnail).getHeight());
		}
	}

	@Test
	void downloadUrlsPickTheSmallestOrTheLargest()
	{
		// The download URLs name the public download host, not the local server.
		String download = "http://www.archive.org/download/" + ID + "/" + ID;
		assertEquals(download + ".pdf", ArchiveBookManager.constructBookPdfURL(details));
		assertEquals(download + "_text.pdf", ArchiveBookManager.constructBookPdfURL(details, true));
		assertEquals(download + "_djvu.txt", ArchiveBookManager.constructBookTextURL(details));
		assertEquals(download + "_full.txt", ArchiveBookManager.constructBookTextURL(details, true));
	}

	@Test
	void urlRules() throws Exception
	{
		// Without a page, #page/nN is added. An existing fragment is kept in front of /page.
		assertEquals("http://h/stream/b#page/n5", ArchiveBookManager.setPageInUrl("http://h/stream/b", 5));
		assertEquals("http://h/stream/b#x/page/n5", ArchiveBookManager.setPageInUrl("http://h/stream/b#x", 5));
		// An existing page number is replaced, and the part after it, /mode/2up, is kept.
		assertEquals("http://h/stream/b#page/n9/mode/2up", ArchiveBookManager.setPageInUrl("http://h/stream/b#page/n5/mode/2up", 9));
		// The host and port are kept. The path after the identifier, the query and the fragment
		// are dropped.
		assertEquals("http://h:81/details/b", ArchiveBookManager.getBookDetailsUrl("http://h:81/stream/b/b.txt?q=1#page/n3"));
	}

	@Test
	void detailsWithoutMetadataOrScanDataGiveFalse() throws Exception
	{
		// The server answers {} for an unknown item.
		String unknown = "http://127.0.0.1:" + server.getAddress().getPort() + "/details/unknownbook";
		assertFalse(new ArchiveBookManager().processArchiveBook(unknown, temp.getPath(), true));
		assertFalse(new ArchiveBookManager().processArchiveBook(details.replace(ID, "plainbook"), temp.getPath(), true));
	}
}
