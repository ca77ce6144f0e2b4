/*
 * Posts a riddle with its answer to the user's Facebook feed through the SDK's feed dialog,
 * logging in first when there is no valid session. One shared instance keeps the Facebook session
 * across posts. A single dialog listener handles both the login and the feed dialog, and m_Stage
 * tells it which of the two has just completed. The hosting activity must pass its activity result
 * to authorizeCallback so that a pending login can finish and reach that listener.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class cFacebookPoster
{
	private static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Shared instance, so each post reuses the same Facebook object and its session.
	 */
	public static cFacebookPoster g_cFacebookPoster = new cFacebookPoster();
	private Facebook m_Facebook = new Facebook(FB_APP_ID);
	private Activity m_activity;
	private cRiddle m_cRiddle;
	private static final String FB_LINK = "http://apps.example/RiddleGame/Android/";
	private static final String FB_ICON = "http://apps.example/RiddleGame/Android/ic_launcher.png";

	/**
	 * Tells the shared listener which step the next onComplete belongs to: LOGIN is set before
	 * authorize and POSTED before the feed dialog.
	 */
	private enum STAGE {NONE, LOGIN, GETME, POSTED};
	private STAGE m_Stage = STAGE.NONE;
	
	public enum RESULT {NONE, OK, FAIL};
	
	public cFacebookPoster() 
	{
		m_Stage = STAGE.NONE;
	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		m_Facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Stores the activity and riddle in fields because fbPostOnWall may run later, from the
	 * listener, once the login has completed.
	 */
	public void postToFeed(Activity _activity, cRiddle _cRiddle)
	{
		m_activity = _activity;
		m_cRiddle = _cRiddle;
		if(m_Facebook.isSessionValid() == false)
		{
			Log.i("cfp", "NOT isSessionValid");
			// The stage must be set before authorize, so that the listener's onComplete goes on to
			// open the feed dialog.
			m_Stage = STAGE.LOGIN;
			m_Facebook.authorize(m_activity, m_fbDialogListener);
		}
		else
		{
			Log.i("cfp", "isSessionValid");
			fbPostOnWall();
		}
	}
	
	private void fbUpdate()
	{		
		return;
	}
	
	private void fbPostOnWall()
	{
		// Set before the dialog opens, so that its completion does not fall into the LOGIN case
		// and open the feed dialog again.
		m_Stage = STAGE.POSTED;	
		Bundle params = new Bundle();
		params.putString("name", m_activity.getString(R.string.app_name) + " for Android");
		params.putString("caption", m_activity.getString(R.string.postdescription));
		// The post's description is the riddle text together with its answer, as cRiddle builds
		// it.
		params.putString("description", m_cRiddle.getRiddleAndAnswer());
		params.putString("link", FB_LINK);
		params.putString("picture", FB_ICON);       
	     m_Facebook.dialog(m_activity, "feed", params, m_fbDialogListener);
	}
	
	/**
	 * Error and cancel make no retry and leave m_Stage unchanged, so the next postToFeed starts
	 * again from the session check.
	 */
	private Facebook.DialogListener m_fbDialogListener = new Facebook.DialogListener()
	{
		public void onComplete(Bundle values) 
        {	
			Log.i("cfp", "onComplete");
        	switch(m_Stage)
        	{
        	case LOGIN:
        		fbPostOnWall();
        		fbUpdate();
        		break;
        	case POSTED:
        		fbUpdate();
        		break;
        	default:
        		break;
        	}
        }
        
        public void onFacebookError(FacebookError e) 
        {
        	Log.i("sa", "onFacebookError: " + e.getMessage());
        	fbUpdate();
        }
        
        public void onError(DialogError e) 
        {
        	Log.i("sa", "onError: " + e.getMessage());
        	fbUpdate();
        }
        
        public void onCancel() 
        {
        	Log.i("sa", "onCancel");
        	fbUpdate();
        }
	};
}
