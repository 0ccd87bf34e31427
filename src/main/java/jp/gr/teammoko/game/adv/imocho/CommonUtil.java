/*
 * Fetches small XML documents over HTTP GET and pulls values out of them: one text value from a
 * "date" element, or one randomly chosen banner entry that does not belong to the running app.
 * Both public parsers get their input stream from getXMLFromHttp, which returns the response body
 * only for status 200. Each parser then parses that stream with a fresh DOM builder. Any exception
 * is rethrown unchanged to the caller. The four getters at the end return fixed URL strings.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommonUtil
{
    /**
     * The argument is used as the URL to fetch. The result is the text of the first child node of
     * the first "date" element. If there is no such element, or it has no child, a
     * NullPointerException is thrown.
     */
    public static String getXMLContents(String date)
        throws Exception
    {
        String returnText = null;

        try
        {
            InputStream stream = getXMLFromHttp(date);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            Element root = doc.getDocumentElement();
            Element resultElements = (Element)root.getElementsByTagName("date").item(0);
            returnText = resultElements.getFirstChild().getNodeValue();
        }
        catch(Exception e)
        {
            throw e;
        }

        return returnText;
    }

    /**
     * Returns null when the feed has no "image" entries, or when every entry names this app's
     * package. Each entry must have "name" and "url" children, or a NullPointerException is
     * thrown.
     */
    public static HashMap<String,String> getXMLBanner(String url,Activity activity)
            throws Exception {
        HashMap<String, String> returnData = null;
        try {
            InputStream stream = getXMLFromHttp(url);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("image");
            ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            for ( int i = 0; i < nodeList.getLength(); i++ ){
                Element rootElems   = (Element)nodeList.item(i);
                String resName = rootElems.getElementsByTagName("name").item(0).getTextContent();
                String resUrl  = rootElems.getElementsByTagName("url").item(0).getTextContent();
                // Entries whose name equals this app's package name are left out, so the app is
                // never offered itself.
                if(!activity.getPackageName().equals(resName)) {
                    // Turns character references in the URL text back into characters, for example
                    // "a&#047;b" becomes "a/b".
                    resUrl = resUrl.replace("&amp;", "&")
                            .replace("&quot;", "\"")
                            .replace("&lt;", "<")
                            .replace("&gt;", ">")
                            .replace("&#39;", "\'")
                            .replace("&#058;", ":")
                            .replace("&#047;", "/");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", resName);
                    map.put("url", resUrl);
                    data.add(map);
                }
            }
            // Shuffling and then taking the first element picks one candidate at random.
            Collections.shuffle(data);
            if(data.size() > 0) returnData = data.get(0);
        }
        catch(Exception e)
        {
            throw e;
        }

        return returnData;
    }

    /**
     * Any status other than 200 becomes an IOException with no message. The 3000 ms timeout covers
     * only connecting; no read timeout is set.
     */
    private static InputStream getXMLFromHttp(String url) throws Exception
    {
        InputStream returnStream = null;
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException();
            }
            returnStream = connection.getInputStream();
        }
        catch(Exception e){
            throw e;
        }
        // The caller parses the stream after this returns, so the connection stays open until
        // the stream is read to its end.
        return returnStream;
    }
    /**
     * Each of these four getters returns a fixed literal and does no network work.
     */
    public static String getMyAppUrl(){
        return "https://homepage.example/_fromapp/android.html";
    }
    public static String getMyPrivacyUrl(){
        return "https://homepage.example/_fromapp/privacypolicy.html";
    }
    public static String getMyNew(){
        return "https://app-server.example/flgs/android_new.xml";
    }
    public static String getMyAdvertisement(){
        return "https://app-server.example/flgs/android_private_banner.xml";
    }
}
