package com.talrabex.insight.server.util;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of one zip file.
 */
public class ZipFileReader
{
	private String zipPath;

	public ZipFileReader(String zipPath)
	{
		this.zipPath = zipPath;
	}

	/**
	 * An InputStream of the named entry; closing it closes the zip file.
	 */
	public InputStream getInternalFile(String entryName) throws IOException
	{
		// Each call opens its own ZipFile, which stays open until the returned stream is closed.
		ZipFile zip = new ZipFile(zipPath);
		ZipEntry entry = zip.getEntry(entryName);
		if (entry == null)
		{
			// Closed here because no stream will own it.
			zip.close();
			throw new FileNotFoundException(entryName + " in " + zipPath);
		}
		return new FilterInputStream(zip.getInputStream(entry))
		{
			public void close() throws IOException
			{
				// Closing the ZipFile also closes the entry stream it handed out.
				zip.close();
			}
		};
	}
}
