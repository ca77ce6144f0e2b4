// Stand-in for the Facebook request runner: "me" answers the local account's profile, and
// logout ends the session of the Facebook stand-in.
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner
{
	public interface RequestListener
	{
		public void onComplete(String response, Object state);
		public void onIOException(IOException e, Object state);
		public void onFileNotFoundException(FileNotFoundException e, Object state);
		public void onMalformedURLException(MalformedURLException e, Object state);
		public void onFacebookError(FacebookError e, Object state);
	}

	private Facebook m_Facebook;

	public AsyncFacebookRunner(Facebook _facebook)
	{
		m_Facebook = _facebook;
	}

	/**
	 * Every graph path gets the same profile, delivered on the caller's thread, whereas the SDK
	 * runs each request on a background thread.
	 */
	public void request(String _sGraphPath, RequestListener _listener)
	{
		try {
			JSONObject me = new JSONObject();
			me.put("id", "1");
			me.put("name", "Local Player");
			me.put("first_name", "Local");
			me.put("last_name", "Player");
			me.put("gender", "unspecified");
			me.put("email", "player@localhost");
			me.put("timezone", "0");
			me.put("locale", "en_US");
			me.put("verified", "true");
			me.put("updated_time", "2012-01-01T00:00:00+0000");
			_listener.onComplete(me.toString(), null);
		} catch (JSONException e) {
			_listener.onFacebookError(new FacebookError(e.getMessage()), null);
		}
	}

	public void logout(Context _context, RequestListener _listener)
	{
		m_Facebook.endSession();
		_listener.onComplete("true", null);
	}
}
