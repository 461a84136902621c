package com.talrabex.insight.server.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and saves files from URLs.
 */
public class DownloadManager
{
	/**
	 * Returns the body of the answer to url as a String.
	 */
	public static String readBookDetails(String url) throws IOException
	{
		try (InputStream in = new URL(url).openStream())
		{
			// The whole body is held in memory and decoded as UTF-8, whatever charset the server
			// declares.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Saves the answer to url as dir/fileName, creating dir when needed.
	 */
	public static void downloadFile(String url, String dir, String fileName) throws IOException
	{
		// The result is ignored. If dir cannot be made, Files.copy throws.
		new File(dir).mkdirs();
		try (InputStream in = new URL(url).openStream())
		{
			// Overwrites an existing file; without REPLACE_EXISTING, copy would throw
			// FileAlreadyExistsException.
			Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
