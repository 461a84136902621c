import com.talrabex.insight.server.util.ArchiveBookManager;

/**
 * Imports one book from the online archive (or its stand-in) and prints what was read.
 * Usage: ArchiveBookExample &lt;details or stream URL&gt; &lt;temp directory&gt;
 */
public class ArchiveBookExample
{
	public static void main(String[] args) throws Exception
	{
		ArchiveBookManager manager = new ArchiveBookManager();
		// args[0] is the details or stream URL and args[1] the temp directory. A false return
		// means no book details were read, and nothing else is printed.
		if (!manager.processArchiveBook(args[0], args[1], true))
		{
			System.out.println("No book details at " + args[0]);
			return;
		}
		System.out.println("Properties: " + manager.getBookProperties());
		// The PDF and text URLs come from the URL argument alone, not from the properties that
		// were read.
		System.out.println("PDF: " + ArchiveBookManager.constructBookPdfURL(args[0]));
		System.out.println("Text: " + ArchiveBookManager.constructBookTextURL(args[0]));
		System.out.println("Thumbnail: " + manager.getBookThumbnailImagePath());
	}
}
