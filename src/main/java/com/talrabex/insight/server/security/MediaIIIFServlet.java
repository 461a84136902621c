/*
 * Translates an IIIF image request path of the form identifier/region/size/rotation/quality.format
 * into an internal forward to /srvr?mediaFile=... with query parameters. doGet peels the segments
 * off the end of the path info one '/' at a time, rebuilds the identifier by turning the '~~'
 * markers back into '/', refuses identifiers holding a '..' segment, and URL-encodes the result. A
 * region of 'full' forwards at once to a fixed JPEG rendition; any other region adds crop, size
 * and rotation parameters. Any exception during parsing or forwarding ends in a 400 response.
 */
package com.talrabex.insight.server.security;

import com.talrabex.insight.server.Debug;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MediaIIIFServlet extends HttpServlet
{
	private static final String jp2kFolderSeperator = "~~";

	public static void debugOut(String message){
		debugOut(message, null, 2);
	}

	public static void debugOut(String message, Context context){
		debugOut(message, context, 2);
	}

	public static void debugOut(
		String message,
		Context context,
		int severity)
	{
		if (context == null){
			Debug.debugOut("MediaSecurityHandler: "+message, severity);
		}
		else {
			Debug.debugOut("MSecHndlr("+context.getClientIP()+"): "+message, severity);
		}
	}


	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String url = null;
		String identifier = null;
		String size = null;

		String region = null;
		String rotation = null;
		String quality = null;
		String format = null;

		StringBuilder mediaUrl = null;
		String folder = null;
		String ext = null;
		
		String pathInfo = request.getPathInfo();
		debugOut("**********url = "+pathInfo);
		
		try {
			
			// Worked through for /a~~b~~c/0,0,100,200/300,/90/default.jpg: quality is 'default'
			// and format 'jpg', then rotation is '90', size '300,', region '0,0,100,200' and
			// finally url '/a~~b~~c'.
			int idx = pathInfo.lastIndexOf("/");
			// A last segment without a dot makes indexOf return -1 and substring throw, so the
			// request gets a 400.
			quality = pathInfo.substring(idx + 1, pathInfo.indexOf(".", idx));
			debugOut("quality = "+quality);
			
			format = pathInfo.substring(pathInfo.indexOf(".", idx) + 1);
			debugOut("format = "+format);

			url = pathInfo.substring(0, idx);
			int idx1 = url.lastIndexOf("/");
			rotation = url.substring(idx1 + 1);
			debugOut("rotation = "+rotation);
			int rotationValue = 0;
			// rotation is never null here; a non-numeric value throws NumberFormatException and
			// the request gets a bad request error.
			if (rotation != null){
				rotationValue = Integer.parseInt(rotation);
			}
			
			url = url.substring(0, idx1);
			idx1 = url.lastIndexOf("/");
			debugOut("url  = "+url);
			
			size = url.substring(idx1 + 1);
			debugOut("size = "+size);

			url = url.substring(0, idx1);
			idx1 = url.lastIndexOf("/");
			region = url.substring(idx1 + 1);
			debugOut("region = "+region);
			
			url = url.substring(0, idx1);
			idx1 = url.lastIndexOf("/");
			debugOut("url = "+url);
			
			// the identifier path uses "~~" in place of "/"
			StringBuilder builder = new StringBuilder();
			// For '/a~~b~~c' the marker sits at index 2, so '/a' is kept and '~~b~~c' becomes
			// '/b/c', giving '/a/b/c'; with no marker, indexOf returns -1 and substring throws,
			// which answers 400.
			idx1 = url.indexOf(jp2kFolderSeperator);

			builder.append(url.substring(0, idx1));
			builder.append(url.substring(idx1).replaceAll(jp2kFolderSeperator, "/"));

			identifier = builder.toString();
			debugOut("identifier = "+identifier);
			// The check runs after the markers are turned into slashes, so a '..' placed between
			// markers is caught too.
			if (hasParentSegment(identifier)){
				debugOut("invalid identifier = "+identifier);
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			// Encoding turns the slashes into %2F, so the whole identifier travels as the single
			// mediaFile value.
			String encodedIdentifier = URLEncoder.encode(identifier, "UTF-8");
			
			String[] size_ar;

            int w = 0;
            int h = 0;
            int x = 0;
            int y = 0;
            
            mediaUrl = new StringBuilder("/srvr?mediaFile=");
            folder = "JP2K";
            ext = "jp2";
                        
            // Only an x,y,w,h region fills the crop values; a value that fails to parse stays 0
            // and is only logged.
            if(region.indexOf(",") > 0){
            	size_ar = region.split(",");
            	if(size_ar != null && size_ar.length == 4){
            		try{
            			x = Integer.parseInt(size_ar[0]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            		try{
            			y = Integer.parseInt(size_ar[1]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            		try{
            			w = Integer.parseInt(size_ar[2]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            		try{
            			h = Integer.parseInt(size_ar[3]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            	}
            }
            else if("full".equals(region)){
				// The full region ignores size and quality and carries rotation only when it is
				// positive.
				mediaUrl.append("Size4").append("/").append(encodedIdentifier).append(".jpg");
				if(rotationValue > 0){
					mediaUrl.append("&rotation=").append(rotationValue);
				}

				request.getRequestDispatcher(mediaUrl.toString()).forward(request, response);
            	return;
            }
            
				if (w > 0 || h > 0){
					mediaUrl.append(folder);
				}
				
				mediaUrl.append(encodedIdentifier).append(".").append(ext);
			
            // x and y start at 0, so both are added for every region other than full, including
            // ones without commas.
            if(x >= 0){
            	mediaUrl.append("&x=").append(x);
            }
            if(y >= 0){
            	mediaUrl.append("&y=").append(y);
            }
            if(w > 0){
            	mediaUrl.append("&width=").append(w);
            }
            if(h > 0){
            	mediaUrl.append("&height=").append(h);
            }
            mediaUrl.append("&level=0");
            
            // Size is read in "w,h", "w," or ",h" form; "full", "max" or "pct:n" add no result
            // dimensions. ",200" leaves width unset, and "200," produces one element, so
            // size_ar[1] throws and is only logged.
            if(size.indexOf(",") >= 0){
            	
            	size_ar = size.split(",");
            	
            	int resultWidth = 0;
            	int resultHeight = 0;
            	if(size_ar != null && size_ar.length > 0){
            		try{
            			resultWidth = Integer.parseInt(size_ar[0]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            		try{
            			resultHeight = Integer.parseInt(size_ar[1]);
            		}catch(Exception ex){
            			debugOut("******" + ex);
            		}
            		if(resultWidth > 0){
            			mediaUrl.append("&resultWidth=").append(resultWidth);
            		}
            		if(resultHeight > 0){
            			mediaUrl.append("&resultHeight=").append(resultHeight);
            		}
            	}
            }
            // Rotation is passed on only when positive; a negative rotation parses but is dropped.
            if(rotationValue > 0){
				mediaUrl.append("&rotation=").append(rotationValue);
			}
            
            debugOut("mediaUrl = "+mediaUrl.toString());
            request.getRequestDispatcher(mediaUrl.toString()).forward(request, response);

		}catch(Exception ex){
			// Parse errors, out-of-range substrings and dispatcher failures all end here as a 400.
			ex.printStackTrace();
			Debug.debugOutAlways("IIIF Request error******"+ex);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}

	/**
	 * Splits on both '/' and '\' and flags only an exact '..' segment: 'a/../b' and 'a\..' are
	 * flagged, while 'a..b' is not.
	 */
	static boolean hasParentSegment(String path){
		for (String segment : path.split("[/\\\\]")){
			if ("..".equals(segment)){
				return true;
			}
		}
		return false;
	}
}
