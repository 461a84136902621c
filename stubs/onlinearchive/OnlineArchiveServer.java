package onlinearchive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the online book archive, which can't be reached from here: an HTTP server on
 * loopback that serves the item folders of a directory and computes every answer from the files
 * there.
 * <ul>
 * <li>/details/&lt;id&gt;&amp;output=json: the item's metadata (identifier, and title from
 * &lt;id&gt;_meta.xml), server, dir and files with their sizes; {} for an unknown item;</li>
 * <li>/items/&lt;id&gt;/&lt;name&gt;: that file;</li>
 * <li>/BookReader/BookReaderImages.php?zip=...&amp;file=...: that entry of the zip as a JPEG.</li>
 * </ul>
 * Usage: OnlineArchiveServer &lt;port&gt; &lt;items directory&gt;
 */
public class OnlineArchiveServer
{
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Online archive stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/details/<id>");
	}

	/**
	 * Starts serving itemsDir on the loopback port given; 0 takes a free port.
	 */
	public static HttpServer start(int port, File itemsDir) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/details/", exchange -> answer(exchange, () -> details(exchange, itemsDir)));
		server.createContext("/items/", exchange -> answer(exchange,
				() -> Files.readAllBytes(new File(itemsDir, exchange.getRequestURI().getPath().substring(7)).toPath())));
		server.createContext("/BookReader/BookReaderImages.php", exchange -> answer(exchange, () -> {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			try (ZipFile zip = new ZipFile(new File(itemsDir, query.get("zip").replaceFirst("^/items/", ""))))
			{
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				ImageIO.write(ImageIO.read(zip.getInputStream(zip.getEntry(query.get("file")))), "jpg", jpeg);
				return jpeg.toByteArray();
			}
		}));
		server.start();
		return server;
	}

	private static byte[] details(HttpExchange exchange, File itemsDir) throws Exception
	{
		String id = exchange.getRequestURI().getPath().substring(9).replaceFirst("&.*", "");
		File[] files = new File(itemsDir, id).listFiles();
		JSONObject details = new JSONObject();
		if (files != null)
		{
			String title = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(itemsDir, id + "/" + id + "_meta.xml"))
					.getElementsByTagName("title").item(0).getTextContent();
			details.put("metadata", new JSONObject().put("identifier", new JSONArray().put(id)).put("title", new JSONArray().put(title)));
			details.put("server", exchange.getRequestHeaders().getFirst("Host"));
			details.put("dir", "/items/" + id);
			JSONObject fileList = new JSONObject();
			for (File file : files)
				fileList.put("/" + file.getName(), new JSONObject().put("size", String.valueOf(file.length())));
			details.put("files", fileList);
		}
		return details.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String rawQuery)
	{
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery.split("&"))
			query.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return query;
	}

	private interface Body
	{
		byte[] get() throws Exception;
	}

	/**
	 * Sends the body, or 404 when it can't be made.
	 */
	private static void answer(HttpExchange exchange, Body body) throws IOException
	{
		byte[] bytes;
		int status = 200;
		try
		{
			bytes = body.get();
		}
		catch (Exception e)
		{
			bytes = e.toString().getBytes(StandardCharsets.UTF_8);
			status = 404;
		}
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
