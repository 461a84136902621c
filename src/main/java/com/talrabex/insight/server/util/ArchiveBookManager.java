package com.talrabex.insight.server.util;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.InsightUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>description:</b>
 * This class brings different images from archive in to LUNA
 */
public class ArchiveBookManager extends BookManager
{
	/**
	 * Set by findTitleImage, findCoverImage, extractBookThumbnailImage or downloadImage, whichever
	 * ran last; the height and width fields beside it are overwritten the same way.
	 */
	private String bookThumbnailImagePath = null;
	private int bookThumbnailImageHeight = 0;
	private int bookThumbnailImageWidth = 0;
	private String imageZipFile;
	private String imageFormat;
	/**
	 * Counts only leaves kept by extractBookDetails. It is reset with the page lists, so each
	 * call counts one book.
	 */
	private int totalLeaf = 0;
	private String pageUrlPrefix;
	/**
	 * pageHeights, pageWidths, mappedPageNum and leafNumbers are filled in step, so the same index
	 * refers to the same leaf in each list.
	 */
	private List pageHeights;
	private List pageWidths;
	private List mappedPageNum;
	private String bookTitle;
	private String server;
	private String itemPath;
	private int titleLeafNumber;
	private int titlePageHeight;
	private int titlePageWidth;
	private int coverLeafNumber;
	private int coverPageHeight;
	private int coverPageWidth;
	private List leafNumbers;
	private String pageProgression;
	private String downloadBookUrl;
	/**
	 * Starts as the temp directory and has the item identifier appended once the book details are
	 * read.
	 */
	private String localBookDir;

	/**
	 * set String Debugout to method debugOut(msg,0)
	 * @param msg	parameter
	 */
	public static void debugOut(String msg)
	{
		debugOut(msg, 0);
	}

	/**
	 * Writes the msg to the debug log
	 * @param msg parameter
	 * @param debugLevel	parameter
	 */
	public static void debugOut(String msg, int debugLevel)
	{
		Debug.debugOut("SourceMediaItem: " + msg, debugLevel);
	}

	/**
	 * Downloads the book details and the scan data of the given url
	 * @param url	paramter url
	 * @return	Returns boolean true if downloaded sucessfully 
	 * @throws Exception exception	error catching	
	 */
	private boolean downloadOnlineBookDetails(String url) throws Exception
	{
		String scanData = null;
		String imageZip = null;

		try
		{
			JSONObject bookDetails = getBookMediaDetails(url);

			String itemId = null;
			JSONArray fileNames = null;

			if (bookDetails.has("metadata"))
			{
				itemId = bookDetails.getJSONObject("metadata").getJSONArray("identifier").getString(0);
				bookTitle = bookDetails.getJSONObject("metadata").getJSONArray("title").getString(0);
				server = bookDetails.getString("server");
				itemPath = bookDetails.getString("dir");
			}
			else
				return false;

			debugOut("tempDirectory = " + localBookDir + " , identifier = " + itemId);
			// The identifier comes from downloaded JSON. It is rejected unless it names exactly
			// one directory entry, so appending it cannot reach outside the temp directory.
			if (!isSingleDirectoryName(itemId))
			{
				debugOut("Invalid identifier in book details for url - " + url);
				return false;
			}
			localBookDir = localBookDir.concat(File.separator + itemId);
			String metaDataPath = null;
			if (bookDetails.has("files"))
			{
				JSONObject files = bookDetails.getJSONObject("files");
				fileNames = files.names();

				// The fragment and query are removed first so the last path segment is the bare
				// item name. For example, ".../stream/abc?x=1#p" gives "abc".
				if (url.indexOf('#') > -1)
					url = url.substring(0, (url.indexOf('#')));

				if (url.indexOf('?') > -1)
					url = url.substring(0, (url.indexOf('?')));

				String extractedName = url.substring(url.lastIndexOf('/') + 1);
				double pdfSize = 0;

				// The file list is walked from last to first, so when several names match, the
				// earliest one in the list is kept.
				for (int i = fileNames.length(); i > 0; i--)
				{
					if (fileNames.getString(i - 1).indexOf("scandata.") > -1)
					{
						// The first scandata file found is taken. It is replaced only while the
						// current pick does not end in "<name>_scandata.xml", so the file named
						// after the item wins.
						if (scanData == null)
							scanData = fileNames.getString(i - 1);
						else if (!scanData.endsWith(extractedName.concat("_scandata.xml")))
							scanData = fileNames.getString(i - 1);
					}
					else
						if (fileNames.getString(i - 1).indexOf("_jp2.zip") > -1)
					{
						// A matching jp2 zip is taken whenever one is seen. The tif branch below
						// only applies while no zip has been picked, so jp2 wins over tif.
						if (fileNames.getString(i - 1).endsWith(extractedName.concat("_jp2.zip")))
						{
							imageZip = fileNames.getString(i - 1);
							imageFormat = "jp2";
						}
					}
					else
						if ((imageZip == null) && (fileNames.getString(i - 1).indexOf("_tif.zip") > -1))
					{
						if (fileNames.getString(i - 1).endsWith(extractedName.concat("_tif.zip")))
						{
							imageZip = fileNames.getString(i - 1);
							imageFormat = "tif";
						}
					}
					else
						if ((fileNames.getString(i - 1).toLowerCase().indexOf(".pdf") > -1))
					{
						// A pdfSize of 0 means no PDF has been chosen yet. After that, only a
						// larger PDF replaces the choice.
						if (pdfSize == 0)
						{
							downloadBookUrl = "http://www.archive.org/download/" + itemId + fileNames.getString(i - 1);
							pdfSize = files.getJSONObject(fileNames.getString(i - 1)).getDouble("size");
						}
						else
							if (files.getJSONObject(fileNames.getString(i - 1)).getDouble("size") > pdfSize)
						{
							downloadBookUrl = "http://www.archive.org/download/" + itemId + fileNames.getString(i - 1);
							pdfSize = files.getJSONObject(fileNames.getString(i - 1)).getDouble("size");
						}
					}
					else
						if ((fileNames.getString(i - 1).toLowerCase().endsWith("meta.xml")))
					{
						metaDataPath = "http://" + bookDetails.getString("server") + bookDetails.getString("dir") + fileNames.getString(i - 1);
					}
				}
				// An item without a scandata file has no pages to read.
				if (scanData == null)
					return false;

				pageUrlPrefix = "http://" + server + "/BookReader/BookReaderImages.php";
				imageZipFile = bookDetails.getString("dir") + imageZip;
				String bookUrl = "http://" + bookDetails.getString("server") + bookDetails.getString("dir") + scanData;
				// When the scandata entry is not a plain .xml file, the scan data is read from
				// inside scandata.zip through the download URL.
				if (scanData.indexOf(".xml") < 0)
				{
					bookUrl = "http://www.archive.org/download/" + itemId + "/scandata.zip/scandata.xml";
				}
				else
				{
					bookUrl = "http://" + bookDetails.getString("server") + bookDetails.getString("dir") + scanData;
				}
				debugOut("****" + bookUrl);
				// Page progression is read before the scan data is downloaded. A failure there
				// ends the method with an exception.
				loadMetaData(metaDataPath);
				DownloadManager.downloadFile(bookUrl, localBookDir, "scandata.xml");
				return true;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			debugOut("Error while downloading book details for url - " + url + "\n" + InsightUtilities.getStackTrace(e));
			throw e;
		}
		// Reached when the details have no "files" entry.
		return false;
	}

	/**
	 * Tells whether the given name denotes a single directory entry
	 * @param name	name to check
	 * @return boolean	true if the name has no path separators and is not . or ..
	 */
	private static boolean isSingleDirectoryName(String name)
	{
		// new File(name).getName() equals name only when name has no separator. For example, "a/b"
		// gives "b" and is rejected.
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}

	/**
	 * Returns the leaf number of the title page found in scandata.xml
	 * @param sdFilePath	sdFilePath a enter that as parameter 
	 * @return String page	returns it on string form
	 * @throws Exception e	error catching
	 */
	private String findTitleImage(String sdFilePath) throws Exception
	{
		String page = null;
		String temp = null;
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setValidation(false);
		saxBuilder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities in downloaded XML
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document scandataDoc;
		try
		{
			scandataDoc = saxBuilder.build(new File(sdFilePath, "scandata.xml"));
			Element root = scandataDoc.getRootElement();
			Namespace ns = root.getNamespace();

			// This is a local variable and does not change the totalLeaf field.
			int totalLeaf = Integer.parseInt(root.getChild("bookData", ns)
					.getChildTextTrim("leafCount", ns));

			if (totalLeaf > 0)
			{
				Element pageData = root.getChild("pageData", ns);
				Iterator iter = pageData.getChildren("page", ns).iterator();

				while (iter.hasNext() && page == null)
				{
					Element leafElement = (Element) iter.next();
					temp = leafElement.getAttributeValue("leafNum").trim();

					if (("Title".equalsIgnoreCase(leafElement.getChildTextTrim("pageType", ns)))
							|| ("Title Page".equalsIgnoreCase(leafElement.getChildTextTrim("pageType", ns))))
					{
						page = temp;
						bookThumbnailImageHeight = Float.valueOf(leafElement.getChild("cropBox", ns).getChildTextTrim("h", ns))
								.intValue();
						bookThumbnailImageWidth = Float.valueOf(leafElement.getChild("cropBox", ns).getChildTextTrim("w", ns))
								.intValue();
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		return page;
	}

	/**
	 * Returns the leaf number of the cover page found in scandata.xml
	 * @param sdFilePath	sdFilePath a enter that as parameter 
	 * @return String page	returns it on string form
	 * @throws Exception e	error catching
	 */
	private String findCoverImage(String sdFilePath) throws Exception
	{
		String page = null;
		String temp = null;
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setValidation(false);
		saxBuilder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities in downloaded XML
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document scandataDoc;
		try
		{
			scandataDoc = saxBuilder.build(new File(sdFilePath, "scandata.xml"));
			Element root = scandataDoc.getRootElement();
			Namespace ns = root.getNamespace();

			int totalLeaf = Integer.parseInt(root.getChild("bookData", ns)
					.getChildTextTrim("leafCount", ns));

			if (totalLeaf > 0)
			{
				Element pageData = root.getChild("pageData", ns);
				Iterator iter = pageData.getChildren("page", ns).iterator();

				while (iter.hasNext() && page == null)
				{
					Element leafElement = (Element) iter.next();
					temp = leafElement.getAttributeValue("leafNum").trim();

					if (("Cover".equalsIgnoreCase(leafElement.getChildTextTrim("pageType", ns))))
					{
						page = temp;
						bookThumbnailImageHeight = Float.valueOf(leafElement.getChild("cropBox", ns).getChildTextTrim("h", ns))
								.intValue();
						bookThumbnailImageWidth = Float.valueOf(leafElement.getChild("cropBox", ns).getChildTextTrim("w", ns))
								.intValue();
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}

		return page;
	}

	/**
	 * Returns boolean value after extracting bookthumbnail from bookdir
	 * @param bookDir	path to book directory
	 * @param pageLeaf 	pageNumber
	 * @return boolean	as true if downloaded
	 * @throws Exception	error catching
	 */
	private boolean extractBookThumbnailImage(String bookDir, String pageLeaf) throws Exception
	{
		boolean bookDownloaded = false;
		String[] fileList = new File(bookDir).list();
		String imgFormat = null;
		for (int i = fileList.length; i > 0; i--)
		{
			if (fileList[i - 1].endsWith(".zip"))
			{
				if (fileList[i - 1].indexOf("_jp2.zip") > -1)
				{
					imgFormat = "jp2";
				}
				else
				{
					imgFormat = "tif";
				}

				// The leaf is padded to four digits, keeping only the last four. For example, 7
				// becomes "0007" and 12345 becomes "2345".
				StringBuffer page = new StringBuffer("000");
				page.append(pageLeaf);
				if (page.length() > 4)
				{
					page.delete(0, page.length() - 4);
				}
				page.append("." + imgFormat);
				// The entry name is prefixed with the zip's base name up to and including "_". For
				// example, "abc_jp2.zip" with leaf 7 gives "abc_0007.jp2", read from the folder
				// "abc_jp2/".
				page.insert(0, fileList[i - 1].substring(0, (fileList[i - 1].indexOf("_" + imgFormat)) + 1));
				//reading the page image from the downloaded zip
				ZipFileReader zipReader = new ZipFileReader(bookDir + File.separator + fileList[i - 1]);

				BufferedInputStream input = null;
				FileOutputStream fosDest = null;
				BufferedOutputStream bosDest = null;
				try
				{
					input = new BufferedInputStream(zipReader.getInternalFile(fileList[i - 1].substring(0, fileList[i - 1]
							.indexOf(".zip")) + "/" + page));
					File destFile = new File(bookDir, fileList[i - 1].substring(0, fileList[i - 1].indexOf(".zip")) + "." + imgFormat);
					fosDest = new FileOutputStream(destFile);
					bosDest = new BufferedOutputStream(fosDest, 1024);
					byte[] buffer = new byte[1024];
					int c;
					while ((c = input.read(buffer, 0, 1024)) >= 0)
					{
						bosDest.write(buffer, 0, c);
					}
					bosDest.flush();
					bookThumbnailImagePath = destFile.getPath();
					bookDownloaded = true;
				}
				finally
				{
					if (input != null)
						try
						{
							input.close();
						}
						catch (Exception e)
						{}
					if (fosDest != null)
						try
						{
							fosDest.close();
						}
						catch (Exception e)
						{}
					if (bosDest != null)
						try
						{
							bosDest.close();
						}
						catch (Exception e)
						{}
					try
					{
						new File(bookDir, fileList[i - 1]).delete();
					}
					catch (Exception e)
					{}
				}

			}
		}
		return bookDownloaded;
	}

	/**
	 * Returns boolean true 
	 * @param leafNumber	
	 * @param fileName	
	 * @return boolean	as true if downloaded
	 * @throws Exception	error catching
	 */
	public boolean downloadImage(int leafNumber, String fileName) throws Exception
	{
		return downloadImage(leafNumber, 0, fileName);
	}

	/**
	 *Calling a function to download those images in the LunaInsight 
	 * @param leafNumber	
	 * @param scale	which size to scale the image
	 * @param fileName	
	 * @return boolean	as true if downloaded
	 * @throws Exception	error catching
	 */
	public boolean downloadImage(int leafNumber, int scale, String fileName) throws Exception
	{
		try
		{
			DownloadManager.downloadFile(getImageUrlByLeafNumber(leafNumber, scale), localBookDir, fileName);
			bookThumbnailImagePath = localBookDir + File.separator + fileName;
			return true;
		}
		catch (Exception e)
		{
			debugOut("Exception while downloading the image - " + leafNumber + InsightUtilities.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Returning for each book and its images seperately
	 * By specifying the leafnumber as parameter
	 * @param leafNumber	paramter leafNumber
	 * @param scale	which size to scale the image
	 * @return String	returning the url  by leafnumber
	 */
	public String getImageUrlByLeafNumber(int leafNumber, int scale)
	{

		// pageUrlPrefix, imageZipFile and imageFormat must already be set, either by
		// downloadOnlineBookDetails or by the overload below.
		return pageUrlPrefix + "?" + "zip=" + imageZipFile + "&file=" + getFile(leafNumber) + "&scale="
				+ scale;
	}

	/**
	 * Specifying each leafnumber to scale and setting the values to imageformat
	 *  pageUrlPrefix and imagezipFile to call this function is order to carry information
	 * @param leafNumber	paramter leafNumber
	 * @param scale	which size to scale the image
	 * @param pageUrlPrefix	paramter pageURlPrefix
	 * @param imageZipFile	paramter image ZipFile
	 * @param imageFormat	Parameter Format of image
	 * @return String	returning the url  by leafnumber
	 */
	public String getImageUrlByLeafNumber(int leafNumber, int scale, String pageUrlPrefix, String imageZipFile, String imageFormat)
	{
		this.pageUrlPrefix = pageUrlPrefix;
		this.imageZipFile = imageZipFile;
		this.imageFormat = imageFormat;
		return getImageUrlByLeafNumber(leafNumber, scale);
	}

	public static String getBookDetailsUrl(String url) throws Exception
	{
		if (url.indexOf('#') > -1)
			url = url.substring(0, (url.indexOf('#')));

		if (url.indexOf('?') > -1)
			url = url.substring(0, (url.indexOf('?')));

		String path = new URL(url).getPath();
		// Cuts the URL right after the path, dropping anything the URL parser left after it.
		url = url.substring(0, url.indexOf(path)) + path;
		StringBuffer bookDetailsUrl = new StringBuffer(url.replaceAll("/stream/", "/details/"));// replace stream url
		// 9 is the length of "/details/". Everything from the next "/" after the identifier is cut
		// off.
		int i = bookDetailsUrl.indexOf("/", bookDetailsUrl.indexOf("/details/") + 9);//finding the end of the item identifier after details
		if (i > -1)
		{
			return bookDetailsUrl.substring(0, i);
		}
		return bookDetailsUrl.toString();
	}

	private static JSONObject getBookMediaDetails(String url) throws Exception//returning the object for each book call in the function
	{
		String bookDetailsUrl = getBookDetailsUrl(url);
		if (bookDetailsUrl == null)
			return null;

		// Appends "&output=json" to the details URL to get the JSON form.
		return new JSONObject(DownloadManager.readBookDetails(bookDetailsUrl + "&output=json"));
	}

	/**
	 * Returns the url by leafNumber
	 * @param leafNumber	leafnumber to load the url
	 * @return String returns the url
	 */
	public String getImageUrl(int leafNumber)
	{
		return getImageUrlByLeafNumber(leafNumber, 0);
	}

	/**
	 * Returns the path of the page image inside the image zip
	 * @param leafNumber	leafNumber
	 * @return String path of the page image
	 */
	private String getFile(int leafNumber)
	{
		if (leafNumber < 0)
			leafNumber = 0;

		StringBuffer imageNo = new StringBuffer("000");
		imageNo.append(leafNumber);
		if (imageNo.length() > 4)
			imageNo.delete(0, imageNo.length() - 4);

		imageNo.append("." + imageFormat);
		String imgPath = null;
		// The base name is the text after the last "/" and before "_<format>". imageZipFile must
		// contain "_<format>" or substring throws.
		if (imageZipFile.lastIndexOf("/") > -1)
			imgPath = imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_" + imageFormat));
		else
			imgPath = imageZipFile.substring(0, (imageZipFile.lastIndexOf("_" + imageFormat)));

		imageNo.insert(0, imgPath + "_" + imageFormat + "/" + imgPath + "_");

		return imageNo.toString();
	}

	/**
	 * Downloads the book details of the given url and, if requested,
	 * the thumbnail image of the book
	 * @param url	paramter url
	 * @param tempDirectory	paramter tempDirectory to work with
	 * @param downloadThumbnail	when true the thumbnail image is downloaded
	 * @param skipDetails	when true the scan data is not read
	 * @return boolean	returns the value as true or false
	 * @throws Exception	e error catching
	 */
	public boolean processArchiveBook(String url, String tempDirectory, boolean downloadThumbnail, boolean skipDetails) throws Exception
	{
		localBookDir = tempDirectory;
		// A URL may end with "$$lunaThumbnail=X". X is "T" for the title page, "C" for the cover,
		// or a leaf number. Without the suffix, leaf 1 is used.
		int pos = url.lastIndexOf("$$lunaThumbnail=");
		String thumbnailSpecification = "1";
		if (pos != -1)
		{
			thumbnailSpecification = url.substring(url.indexOf("=", pos) + 1);
			url = url.substring(0, pos);
		}

		if (!downloadOnlineBookDetails(url))
			return false;


		if (!skipDetails)
		{
			extractBookDetails();

			// The name used is "<zip base up to the last _><leaf>.jpg", for example "abc_7.jpg".
			if (downloadThumbnail)
			{
				if (thumbnailSpecification.equals("T"))
				{
					bookThumbnailImageHeight = titlePageHeight;
					bookThumbnailImageWidth = titlePageWidth;
					bookThumbnailImagePath = imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_") + 1) + titleLeafNumber +
							".jpg";
					return downloadImage(titleLeafNumber, imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_") + 1) +
							titleLeafNumber + ".jpg");
				}
				else
					if (thumbnailSpecification.equals("C"))
				{
					bookThumbnailImageHeight = coverPageHeight;
					bookThumbnailImageWidth = coverPageWidth;
					bookThumbnailImagePath = imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_") + 1) + coverLeafNumber +
							".jpg";
					return downloadImage(coverLeafNumber, imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_") + 1) +
							coverLeafNumber + ".jpg");
				}
				else
				{
					bookThumbnailImagePath = imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_") + 1) +
							thumbnailSpecification + ".jpg";
					// Any value other than T or C must parse as an int, or NumberFormatException
					// is thrown.
					return downloadImage(Integer.parseInt(thumbnailSpecification), imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1),
							imageZipFile.lastIndexOf("_") + 1) +
							thumbnailSpecification + ".jpg");
				}
			}
		}
		return true;
	}

	/**
	 * Retruns the boolean if specifies images are downloaded or not
	 * The scan data is only read when the thumbnail is requested
	 * @param url	url
	 * @param tempDirectory	tempDirectory
	 * @param downloadThumbnail	when true the thumbnail image is downloaded
	 * @return	returns as boolean to whether the files have skipped or not
	 * @throws Exception e	as parameter for function call	
	 */
	public boolean processArchiveBook(String url, String tempDirectory, boolean downloadThumbnail) throws Exception
	{
		// The scan data is read only when the thumbnail is requested, so the two flags are always
		// opposite here.
		boolean skipDetails = true;
		if (downloadThumbnail)
			skipDetails = false;

		return processArchiveBook(url, tempDirectory, downloadThumbnail, skipDetails);
	}

	/**
	 * Reads scandata.xml from localBookDir. Pages whose addToAccessFormats is "false" are skipped,
	 * so list positions count only the kept pages.
	 */
	private void extractBookDetails() throws Exception//seperates the book details of each book
	{
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setValidation(false);
		saxBuilder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities in downloaded XML
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document scandataDoc;
		try
		{
			scandataDoc = saxBuilder.build(new File(localBookDir, "scandata.xml"));
			Element root = scandataDoc.getRootElement();
			Namespace ns = root.getNamespace();

			int totalLeafs = Integer.parseInt(root.getChild("bookData", ns).getChildTextTrim("leafCount", ns));

			if (totalLeafs > 0)
			{
				Element leafs = root.getChild("pageData", ns);
				String leafNumber;

				totalLeaf = 0;
				pageHeights = new ArrayList(totalLeafs);
				pageWidths = new ArrayList(totalLeafs);
				mappedPageNum = new ArrayList(totalLeafs);
				leafNumbers = new ArrayList(totalLeafs);

				Iterator li = leafs.getChildren("page", ns).iterator();

				while (li.hasNext())
				{
					Element leaf = (Element) li.next();

					if ("false".equalsIgnoreCase(leaf.getChildTextTrim("addToAccessFormats", ns)))
						continue;

					++totalLeaf;
					leafNumber = leaf.getAttributeValue("leafNum").trim();
					leafNumbers.add(leafNumber);
					pageHeights.add(leaf.getChild("cropBox", ns).getChildTextTrim("h", ns));
					pageWidths.add(leaf.getChild("cropBox", ns).getChildTextTrim("w", ns));

					// A page without a pageNumber gets "" so that all four lists stay the same
					// length.
					if (leaf.getChildTextTrim("pageNumber", ns) != null)
						mappedPageNum.add(leaf.getChildTextTrim("pageNumber", ns));
					else
						mappedPageNum.add("");
					if ("cover".equalsIgnoreCase(leaf.getChildTextTrim("pageType", ns)))
					{
						// If there are several cover or title pages, the last one wins. The title
						// branch's pageType check ignores case.
						coverLeafNumber = Integer.parseInt(leafNumber);
						coverPageHeight = Float.valueOf(leaf.getChild("cropBox", ns).getChildTextTrim("h", ns))
								.intValue();
						coverPageWidth = Float.valueOf(leaf.getChild("cropBox", ns).getChildTextTrim("w", ns))
								.intValue();
					}
					else
						if (("title".equalsIgnoreCase(leaf.getChildTextTrim("pageType", ns)))
							|| ("title Page".equalsIgnoreCase(leaf.getChildTextTrim("pageType", ns))))
					{
						titleLeafNumber = Integer.parseInt(leafNumber);
						titlePageHeight = Float.valueOf(leaf.getChild("cropBox", ns).getChildTextTrim("h", ns))
								.intValue();
						titlePageWidth = Float.valueOf(leaf.getChild("cropBox", ns).getChildTextTrim("w", ns))
								.intValue();
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Reads the page progression from the meta data file
	 * @param metaDataPath The path for meta.xml.
	 */
	private void loadMetaData(String metaDataPath) throws Exception
	{
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setValidation(false);
		saxBuilder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities in downloaded XML
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document docOut;
		try
		{
			docOut = saxBuilder.build(metaDataPath);
			Element root = docOut.getRootElement();
			Namespace ns = root.getNamespace();

			// When meta.xml has no page-progression, the field stays null and getBookProperties
			// reports "lr".
			if (root.getChildTextTrim("page-progression", ns) != null)
			{
				pageProgression = root.getChildTextTrim("page-progression", ns);
			}
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * change the url for displaying content to client.
	 *
	 * @param url to be modified
	 * @param pageNo to be set in url
	 * @return url with page number
	 */
	public static String setPageInUrl(String url, int pageNo)
	{
		// With no "#", "#page/n<no>" is appended. With "#" but no "page/", "/page/n<no>" is
		// appended. Otherwise the existing page value is replaced, and whatever follows its next
		// "/" is kept. For example, "x#page/n5/mode/2up" with 9 gives "x#page/n9/mode/2up".
		if (url.lastIndexOf("#") < 0)
		{
			return url.concat("#page/n" + pageNo);

		}
		int pageIndex = url.indexOf("page/", url.indexOf("#"));
		if (pageIndex > 0)
		{
			// pageIndex + 6 moves past "page/n", so the search finds the "/" that ends the old
			// page value.
			if (url.indexOf("/", pageIndex + 6) > -1)
				return (url.substring(0, pageIndex) + "page/n" + pageNo + url.substring(url.indexOf("/", pageIndex + 6)));
			else
				return (url.substring(0, pageIndex) + "page/n" + pageNo);
		}
		else
		{
			return url.concat("/page/n" + pageNo);
		}


	}

	/**
	 * The list values are the instance's own lists. "subPrefix" needs imageZipFile to contain
	 * "_<imageFormat>".
	 */
	public Map getBookProperties()
	{
		Map bookProperties = new HashMap();
		bookProperties.put("zip", imageZipFile);
		bookProperties.put("imageFormat", imageFormat);
		bookProperties.put("title", bookTitle);
		bookProperties.put("totalLeafs", String.valueOf(totalLeaf));
		bookProperties.put("pageHeights", pageHeights);
		bookProperties.put("pageWidths", pageWidths);
		bookProperties.put("mappedPage", mappedPageNum);
		bookProperties.put("leafNumbers", leafNumbers);
		bookProperties.put("server", server);
		bookProperties.put("itemPath", itemPath);
		bookProperties.put("downloadBookUrl", downloadBookUrl);
		if (pageProgression != null)
			bookProperties.put("pageProgression", pageProgression);
		else
			bookProperties.put("pageProgression", "lr");
		bookProperties.put("pageUrlPrefix", "http://" + server + "/BookReader/BookReaderImages.php");

		// A title leaf of 0 means no title page was found, and the title keys are then left out.
		if (titleLeafNumber > 0)
		{
			bookProperties.put("titleLeaf", String.valueOf(titleLeafNumber));
			bookProperties.put("titlePageHeight", String.valueOf(titlePageHeight));
			bookProperties.put("titlePageWidth", String.valueOf(titlePageWidth));
		}

		bookProperties.put("subPrefix", imageZipFile.substring(imageZipFile.lastIndexOf("/") + 1, imageZipFile.lastIndexOf("_" + imageFormat)));
		return bookProperties;
	}

	/**
	 * Unlike getBookProperties, this leaves out itemPath, downloadBookUrl and pageProgression, and
	 * uses the stored pageUrlPrefix.
	 */
	public Map setBookProperties()//Mapping the values..
	{
		Map bookProperties = new HashMap();
		bookProperties.put("zip", imageZipFile);
		bookProperties.put("imageFormat", imageFormat);
		bookProperties.put("title", bookTitle);
		bookProperties.put("totalLeafs", String.valueOf(totalLeaf));
		bookProperties.put("pageHeights", pageHeights);
		bookProperties.put("pageWidths", pageWidths);
		bookProperties.put("mappedPage", mappedPageNum);
		bookProperties.put("leafNumbers", leafNumbers);
		bookProperties.put("server", server);
		bookProperties.put("pageUrlPrefix", pageUrlPrefix);

		if (titleLeafNumber > 0)
		{
			bookProperties.put("titleLeaf", String.valueOf(titleLeafNumber));
			bookProperties.put("titlePageHeight", String.valueOf(titlePageHeight));
			bookProperties.put("titlePageWidth", String.valueOf(titlePageWidth));
		}

		bookProperties.put("subPrefix", imageZipFile.substring(imageZipFile.lastIndexOf("/") + 1, imageZipFile.lastIndexOf("_" + imageFormat)));
		return bookProperties;
	}

	/**
	 * Among the files whose name contains ".<ext>", ignoring case, picks the smallest, or the
	 * largest when openLargeSize is set. A size of 0 means none has been picked yet. Any exception
	 * returns null.
	 */
	private static String getBookDownloadUrl(String dataURL, String fileExtension, boolean openLargeSize)
	{
		String userUrl = null;

		try
		{

			JSONObject bookDetails = getBookMediaDetails(dataURL);
			if (bookDetails.has("metadata") && bookDetails.has("files"))
			{
				String itemId = bookDetails.getJSONObject("metadata").getJSONArray("identifier").getString(0);
				JSONObject files = bookDetails.getJSONObject("files");
				JSONArray fileNames = files.names();
				double fileSize = 0;

				for (int i = fileNames.length(); i > 0; i--)
				{
					if (fileNames.getString(i - 1).toLowerCase().indexOf("." + fileExtension) > -1)
					{
						if (fileSize == 0)
						{
							userUrl = "http://www.archive.org/download/" + itemId +
									fileNames.getString(i - 1);
							fileSize = files.getJSONObject(fileNames.getString(i - 1)).getDouble("size");
						}
						else
							if (openLargeSize)
						{
							if (files.getJSONObject(fileNames.getString(i - 1))
									.getDouble("size") > fileSize)
							{
								userUrl = "http://www.archive.org/download/" + itemId +
										fileNames.getString(i - 1);
								fileSize = files.getJSONObject(fileNames.getString(i - 1)).getDouble("size");
							}
						}
						else if (files.getJSONObject(fileNames.getString(i - 1))
								.getDouble("size") < fileSize)
						{
							userUrl = "http://www.archive.org/download/" + itemId +
									fileNames.getString(i - 1);
							fileSize = files.getJSONObject(fileNames.getString(i - 1)).getDouble("size");
						}

					}
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return userUrl;
	}

	/**
	 * Returns the Text URL by taking dataURL as parameter
	 * @param dataURL	Parameter DataURL
	 * @return String	returns downloadURl
	 */
	public static String constructBookTextURL(String dataURL)
	{
		return getBookDownloadUrl(dataURL, "txt", false);
	}

	/**
	 * Returns the PDF URL by taking dataURL as parameter
	 * @param dataURL	Parameter DataURL
	 * @return String	returns downloadURl
	 */
	public static String constructBookPdfURL(String dataURL)
	{
		return getBookDownloadUrl(dataURL, "pdf", false);
	}

	/**
	 * Returns the Text URL by taking dataURL as parameter
	 * @param dataURL	Parameter DataURL
	 * @param openLargeSize	Parameter openlargeSize
	 * @return String	returns downloadURl
	 */
	public static String constructBookTextURL(String dataURL, boolean openLargeSize)
	{
		return getBookDownloadUrl(dataURL, "txt", openLargeSize);
	}

	/**
	 * Returns the PDF URL by taking dataURL as parameter
	 * @param dataURL	Parameter DataURL
	 * @param openLargeSize	Parameter openlargeSize
	 * @return String	returns downloadURl
	 */
	public static String constructBookPdfURL(String dataURL, boolean openLargeSize)
	{
		return getBookDownloadUrl(dataURL, "pdf", openLargeSize);
	}

	/**
	 * get the book name form imagezipfile
	 * @return sequence of index to book
	 */
	public String getBookName()
	{
		// The name runs up to the last "_". For example, "/1/items/abc/abc_jp2.zip" gives "abc".
		if (imageZipFile != null)
			return imageZipFile.substring((imageZipFile.lastIndexOf("/") + 1), imageZipFile.lastIndexOf("_"));

		return null;
	}

	/**
	 * Returns the BookThumbnail images
	 * @return String bookThumbnailImagePath
	 */
	public String getBookThumbnailImagePath()
	{
		return bookThumbnailImagePath;
	}

	/**
	 * Sets the bookThumbnailimagePath to specific path determined
	 * @param bookThumbnailImagePath
	 */
	public void setBookThumbnailImagePath(String bookThumbnailImagePath)
	{
		this.bookThumbnailImagePath = bookThumbnailImagePath;
	}

	/**
	 * Returns the height of the image 
	 * @return int bookThumnailImageHeight
	 */
	public int getBookThumbnailImageHeight()
	{
		return bookThumbnailImageHeight;
	}

	/**
	 * Returns Width of image
	 * return int bookthumnailWidth
	 */
	public int getBookThumbnailImageWidth()
	{
		return bookThumbnailImageWidth;
	}

	/**
	 * Returns the  count of the value
	 * @return int totalLeaf
	 */
	public int getTotalLeaf()
	{
		return totalLeaf;
	}

	/**
	 * get the book Title
	 * @return String ,title of the book
	 */
	public String getBookTitle()
	{
		return bookTitle;
	}
}
