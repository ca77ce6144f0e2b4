// Stand-in for the Facebook sign-in service: authorize signs one local account in at once, and
// the feed dialog writes the post to the log instead of publishing it.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook
{
	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	private boolean m_bSessionValid = false;
	private int m_iPosts = 0;

	/**
	 * A null app id is accepted here, whereas the SDK constructor throws IllegalArgumentException.
	 */
	public Facebook(String _sAppId)
	{
	}

	public void authorize(Activity _activity, DialogListener _listener)
	{
		m_bSessionValid = true;
		_listener.onComplete(new Bundle());
	}

	public boolean isSessionValid()
	{
		return m_bSessionValid;
	}

	void endSession()
	{
		m_bSessionValid = false;
	}

	// Sign-in finishes inside authorize, so no activity result is left to handle.
	public void authorizeCallback(int _requestCode, int _resultCode, Intent _data)
	{
	}

	public void dialog(Context _context, String _sAction, Bundle _params, DialogListener _listener)
	{
		Bundle values = new Bundle();
		values.putString("post_id", "local_" + (++m_iPosts));
		Log.i("Facebook", _sAction + " " + values.getString("post_id"));
		for (String sKey : _params.keySet()) {
			Log.i("Facebook", _sAction + " " + sKey + ": " + _params.getString(sKey));
		}
		_listener.onComplete(values);
	}
}
