package com.talrabex.insight.core.iface;

import com.talrabex.insight.core.util.BaseResourceBundle;

import java.io.InputStream;

/**
 * Interface specifying methods for getting resource bundles.  Extending
 * classes are to be used in conjunction with the various ResourceBundle classes
 * that will make calls to it to open up inputstreams to locale files
 * or to retrieve BaseResourceBundles.
 */
public interface ResourceLoader {
  
  /**
   * Tells whether the remote source behind this loader can be reached. Callers can check this
   * before depending on a fallback that needs a connection.
   */
  public boolean isConnectionGood();
  
  /**
   * Return the url of the resource file within the classpath relative to the jar
   * files found in the jWizard classpath.
   * 
   * @return String
   */
  public String getLocalAddress();
  
  /**
   * Return a BaseResourceBundle for the local file or using fallback method
   * to using a LunaServlet to retrieve locale files.
   * 
   * @param bundleName , the bundle name
   * @param country , the locale country
   * @param lang , the locale language
   * @param type , the bundle type
   * @return BaseResourceBundle
   */
  public BaseResourceBundle getBaseResourceBundle(String bundleName, String country, String lang, int type);
  
  /**
   * Return an inputstream to the specified resource file and locale.
   * 
   * @param bundleName , the bundle name
   * @param country , the locale country
   * @param lang , the locale language
   * @param type , the bundle type
   * @return InputStream
   */
  public InputStream getLocaleBundle(String bundleName, String country, String lang, int type);
  
  /**
   * Releases the remote connection only. Compare close below, which may release more than that.
   */
  public void closeConnection();
  
  /**
   * Ends the loader as a whole. Do not use the loader after calling this.
   */
  public void close();

}
