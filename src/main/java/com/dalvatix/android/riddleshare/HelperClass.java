/*
 * Static helpers for HTTP requests, text formatting and XML parsing; the class holds no state, so
 * its methods can be called in any order. getHttp, getHttpNoResult and postHttp go through
 * Apache's DefaultHttpClient, while getWebPage opens an HttpURLConnection via getURLConnection.
 * Checked I/O and protocol failures are caught and come back as strings starting with "ERROR" or
 * "Error:", or only as log lines in getHttpNoResult. Bodies are read line by line and joined with
 * "\n" by convertStreamToString or with " z " by inputStreamToString.
 */
package com.dalvatix.android.riddleshare;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HelperClass
{
	// for raw text, not HTML
	public static StringBuilder inputStreamToString(InputStream is)
	{
		String line = "";
		// Starts with room for 8000 characters; the builder grows past that as needed.
		StringBuilder total = new StringBuilder(8000);
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	
		// Read response until the end
		try
		{
			while ((line = rd.readLine()) != null)
			{ 
				// readLine strips the line ending, so each line is followed by " z " instead:
				// "a\nb" becomes "a z b z ".
				total.append(line + " z ");
			}
		}
		catch (IOException e)
		{
			// On a read error the text gathered so far is still returned.
			e.printStackTrace();
		}
	
		return total;
	}
	
	/**
	 * Returns whatever was read before any read error, and closes the stream afterwards in every
	 * case, so the caller must not reuse it.
	 */
	private static String convertStreamToString(InputStream is)
	{
	/*
	* To convert the InputStream to String we use the BufferedReader.readLine()
	* method. We iterate until the BufferedReader return null which means
	* there's no more data to read. Each line will appended to a StringBuilder
	* and returned as String.
	*/
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
		StringBuilder sb = new StringBuilder();
		
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				// Every line gets "\n", including the last, so a body "a" with no trailing newline
				// comes back as "a\n".
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	
		return sb.toString();
	}
	
	
	/**
	 * Returns the response body, "ERROR" if the response has no entity, or "ERROR " plus the
	 * exception message on a protocol or I/O failure. The status is only logged, so a 404 page
	 * body is returned like any other.
	 */
	public static String getHttp(String sUrl)
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(sUrl);
		String result;
		try
		{
			HttpResponse httpresponse = httpclient.execute(httpget);
	        Log.i("getHttp-A", httpresponse.getStatusLine().toString());
            HttpEntity entity = httpresponse.getEntity();
        	if (entity != null)
        	{
        		InputStream instream = entity.getContent();
        		result = HelperClass.convertStreamToString(instream);
        	}
            else
            {
            	Log.i("getHttp_B2", "entity NULL");
            	result = "ERROR";
            }
		}
		catch (ClientProtocolException e)
		{
			Log.i("getHttp_C", "X");
			result = "ERROR " + e.getMessage();
		}
		catch (IOException e)
		{
			Log.i("getHttp_C", "Y");
			result = "ERROR " + e.getMessage();
		}
		
		return result;
	}

	/**
	 * Fire-and-forget GET. The response and any failure are only logged; the connection is closed
	 * once the response has come.
	 */
	public static void getHttpNoResult(String sUrl)
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(sUrl);
		Log.i("Helper", "getHttpNoResult = " + sUrl);
		try
		{
			httpclient.execute(httpget);
			httpclient.getConnectionManager().shutdown();
		}
		catch (ClientProtocolException e)
		{
			Log.i("getHttp_C", "X");
		}
		catch (IOException e)
		{
			Log.i("gettHttp_C", "Y");
		}
	}
	
	/**
	 * Results follow the same convention as getHttp.
	 */
	public static String postHttp(String sUrl, List<NameValuePair> nameValuePairs)
	{
		String result;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(sUrl);
		try
		{
			// With null pairs the POST is sent with no body.
			if (nameValuePairs != null)
			{
				// An encoding failure here is an UnsupportedEncodingException, a subclass of
				// IOException, so it ends in the IOException branch below.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity entity = httpresponse.getEntity();
			if (entity != null)
			{
				Log.i("postHttp_B2", "entity OK");
				InputStream instream = entity.getContent();
				result = HelperClass.convertStreamToString(instream);
			} else
				result = "ERROR";
		}
		catch (ClientProtocolException e)
		{
	    	Log.i("postHttp_C", "X");
	    	result = "ERROR " + e.getMessage();
		}
		catch (IOException e)
		{
	    	Log.i("postHttp_C", "Y " + e.getMessage() );
	    	result = "ERROR " + e.getMessage();
		}
		return result;
	}

	
	/**
	 * Returns null for a malformed URL or when opening fails. openConnection does not contact the
	 * server; that happens at getInputStream in getWebPage.
	 */
	private static HttpURLConnection getURLConnection(String sUrl)
	{
		URL url;
    	try
		{
			url = new URL(sUrl);
		}
    	catch (MalformedURLException e1)
		{
			e1.printStackTrace();
			return null;
		}
    	
    	HttpURLConnection httpconn;
    	try
		{
    	    httpconn = (HttpURLConnection)url.openConnection();
		}
    	catch (IOException e)
		{
			e.printStackTrace();
			httpconn = null;
		}

    	return httpconn;
	}
	
	public static String getWebPage(String sUrl)
	{
		HttpURLConnection httpconn;
    	httpconn = getURLConnection(sUrl);
    	// A null connection comes from getURLConnection for a bad URL or a failed open.
    	if (null == httpconn)
    	{
    		return "Error: Cannot connect to website!";
    	}
    	
		StringBuilder response = new StringBuilder();

		try
		{
			// No output is enabled, so the request stays a GET.
	    	InputStream ins = httpconn.getInputStream();
	    	// errorstream available for HTTP response Codes >= 400			      
			response = HelperClass.inputStreamToString(ins);
		}
		catch (IOException e)
		{
			// response is still the empty builder here, so the result is just "Error: " plus the
			// message.
			e.printStackTrace();
			response.append("Error: " + e.getMessage());
		}
		finally
		{
			// Runs on both the success and the error path, so the connection is released either
			// way.
			httpconn.disconnect();
		}
		
		return (response.toString());
	}
	
	
	public static final String generateUUID()
	{
		// Random UUID in its 36-character hyphenated text form.
		return UUID.randomUUID().toString();
	}
	

	/**
	 * Zero means "Never"; below 60 gives seconds, otherwise whole minutes by integer division, so
	 * 45 gives "45 seconds" and 125 gives "2 minutes".
	 */
	public static String getTimeStringSimple(int _iSecs)
	{
		if (0 == _iSecs)
			return "Never";
		
		if (_iSecs < 60)
			return String.format("%d seconds", _iSecs);
		else
			return String.format("%d minutes", _iSecs/60);
	}

	/**
	 * Returns a parser over the given XML text without namespace handling, or null if the factory
	 * or setInput fails, so callers must check for null.
	 */
	public static XmlPullParser getPullParser(String _sNodes)
	{
		XmlPullParser parser;

		try
		{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(false);
			parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(_sNodes));
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			parser = null;
		}
	
		return parser;
	}
	
}
