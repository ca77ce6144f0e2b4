/*
 * Facebook sharing screen. The user logs in through the Facebook SDK, a request for the user's own
 * profile (the "me" path) follows, and its reply is parsed into a cFacebook object whose fields
 * fill a table next to a button that opens the feed dialog. The SDK object, its async runner, the
 * parsed profile and the got-profile flag are static, so every instance of the activity in the
 * process shares them. All visible state is set by fbUpdate, which posts to a handler created on
 * the UI thread. The SDK callbacks call it after each login outcome, and onResume calls it so a
 * returning screen shows the current session.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ShareActivity extends Activity 
{
  // For Facebook SDK
  private static Facebook m_Facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
  /**
   * Runs Graph requests and logout off the UI thread and reports back through m_fbRequestListener.
   */
  private static AsyncFacebookRunner m_AsyncRunner = new AsyncFacebookRunner(m_Facebook);
  /**
   * Set only after a /me reply parses; cleared whenever fbUpdate finds no valid session.
   */
  private static boolean m_bGotMe = false;

  private static cFacebook m_cFacebook = null;
  /**
   * Created in onCreate on the UI thread, so Runnables posted from SDK callbacks, which may arrive
   * on other threads, touch the views on the UI thread.
   */
  private Handler m_HandlerFB;
  private Button m_LoginButton;
  private Button m_LogoutButton;
  private Button m_btnPostWall;
  private LinearLayout m_llFBInfo;
  private TextView m_tvHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shareactivity);

		String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
    LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
    layout.addView(adView);
    AdRequest adr = new AdRequest();
    adView.loadAd(adr);
		
		m_tvHeader = (TextView) findViewById(R.id.tvHeader);
		m_tvHeader.setText("Please log in");
		
		m_llFBInfo = (LinearLayout) findViewById(R.id.llFBInfo);
		m_HandlerFB = new Handler();
		
		m_btnPostWall = (Button) findViewById(R.id.btnPostWall);
		m_btnPostWall.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
		    fbPostOnWall();
		  }
		});
		
    m_LoginButton = (Button) findViewById(R.id.login);
    m_LoginButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Login is started only when there is no valid session; its outcome arrives at
        // m_fbDialogListener.
        if (!m_Facebook.isSessionValid()) {
          m_Facebook.authorize(ShareActivity.this, m_fbDialogListener);        		
        }
      }
    });
		
    m_LogoutButton = (Button) findViewById(R.id.logout);
    m_LogoutButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Logout goes through the async runner; the layout returns to the logged-out state when
        // fbUpdate next finds the session invalid.
        if (m_Facebook.isSessionValid()) {
          fbDoRequest(REQUESTTYPE.LOGOUT);
        }
      }
    });

		
	}  // onCreate
	
	@Override
	protected void onPause()
	{
		super.onPause();
    // Use the custom transition animations
		overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout);
	}  // onPause

  @Override
  protected void onResume()
  {
    super.onResume();
    // Refreshes the layout every time the screen comes back, such as after the login screen
    // closes.
    fbUpdate();
  }  // onResume
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the result of the login activity to the SDK so it can finish authorization and call
    // the dialog listener.
    m_Facebook.authorizeCallback(requestCode, resultCode, data);
  }  // onActivityResult
  
  // Creates the menu items 
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Returning true without adding items leaves an empty options menu.
    return true;
  }  // onCreateOptionsMenu

  public boolean onPrepareOptionsMenu(Menu menu) 
  {
    return true;
  }  // onPrepareOptionsMenu

  /* Handles item selections */
  public boolean onOptionsItemSelected(MenuItem item) 
  {
    return super.onOptionsItemSelected(item);
  }  // onOptionsItemSelected
  
/**
 * Private methods
 */
  private enum REQUESTTYPE { LOGOUT, GETME, };
  
  /**
   * Chooses the layout from two facts: a valid session with the profile loaded shows the info
   * table and post button, a valid session still waiting shows "Logging in...", and no session
   * resets m_bGotMe and shows only the login button.
   */
  private void fbUpdate()
  {
    m_HandlerFB.post(new Runnable() {
      public void run() {
        if (m_Facebook.isSessionValid()) {
          m_LoginButton.setVisibility(View.GONE);
          m_LogoutButton.setVisibility(View.VISIBLE);
        	
          if (m_bGotMe) {

            // Change our header to display welcome. message
            m_tvHeader.setText("Welcome, " + m_cFacebook.getValue("name"));
            
            // Change the title in the table
            ((TextView) findViewById(R.id.tvTableTitle)).setText("Your Facebook Info");
            
            // Display the extra info
            String[] skeys = {
                "gender", "email", "timezone", "locale", "verified", "updated_time"
            };
            // Label and value views come in pairs, so each key uses two ids: the second key,
            // email, writes its label to tvTable21 and its value to tvTable22, and the six keys
            // fill all twelve.
            int[] ids = {
                R.id.tvTable11, R.id.tvTable12,
                R.id.tvTable21, R.id.tvTable22,
                R.id.tvTable31, R.id.tvTable32,
                R.id.tvTable41, R.id.tvTable42,
                R.id.tvTable51, R.id.tvTable52,
                R.id.tvTable61, R.id.tvTable62,
            };
            int curid = 0;
            for (String skey : skeys) {
              // The bound is checked once before both ids are taken, so ids must keep an even
              // length.
              if (curid < ids.length) {
            	  ((TextView) findViewById(ids[curid++])).setText(skey + ":");
            	  ((TextView) findViewById(ids[curid++])).setText(m_cFacebook.getValue(skey));
              }
            }
            
            m_llFBInfo.setVisibility(View.VISIBLE);
            m_btnPostWall.setVisibility(View.VISIBLE);
          } else {
        	m_tvHeader.setText("Logging in...");
            m_llFBInfo.setVisibility(View.GONE);
          }
        } else {
          m_bGotMe = false;
          m_tvHeader.setText("Please log in");
          m_LoginButton.setVisibility(View.VISIBLE);
          m_LogoutButton.setVisibility(View.GONE);
          m_llFBInfo.setVisibility(View.GONE);
          m_btnPostWall.setVisibility(View.GONE);
        }
      }
    });
  }  // fbUpdate
  
  // Toast's texts
  private void fbToast(final String _text)
  {
    // The toast appears only while a session is valid.
    m_HandlerFB.post(new Runnable() {
      public void run() {
        if (m_Facebook.isSessionValid()) {
      	  Toast.makeText(getApplicationContext(), 
      	      _text, 
      	      Toast.LENGTH_LONG).show();      	
        }
      }
    });
  }  // fbToast
  
  /**
   * Type of the most recently started request; the single request listener reads it when a reply
   * arrives to decide how to handle it.
   */
  private REQUESTTYPE m_requestType;
  
  /*******
   * Facebook Specific Methods
   */
  
  // My dialog interface (listener)
  private Facebook.DialogListener m_fbDialogListener = new Facebook.DialogListener() {
    // Used both for login and for the feed dialog, so a completed wall post also sends a fresh /me
    // request.
    @Override
    public void onComplete(Bundle values) {
      Log.i("sa", "onComplete");
      
      fbUpdate();
      
      // Since we're successfully authenticated
      // Go ahead and make an /ME request
      fbDoRequest(REQUESTTYPE.GETME);
    }

    @Override
    public void onFacebookError(FacebookError error) {
      Log.i("sa", "onFacebookError: " + error.getMessage());
      
      fbToast("Error: " + error.getMessage());
      fbUpdate();
    }

    @Override
    public void onError(DialogError e) {
      Log.i("sa", "onError: " + e.getMessage());
      
      fbToast("Error: " + e.getMessage());
      fbUpdate();
    }

    @Override
    public void onCancel() {
      Log.i("sa", "onCancel");
      // Cancelling only refreshes the layout to match whatever the session state is now.
      fbUpdate();
    }
  };
  
  private void fbDoRequest(REQUESTTYPE _type)
  {
    m_requestType = _type;
    switch (m_requestType) 
    {
    case LOGOUT:
      // Logout and /me both report to m_fbRequestListener, which tells them apart by
      // m_requestType.
      m_AsyncRunner.logout(getApplicationContext(), m_fbRequestListener);
      break;
    case GETME:
      m_AsyncRunner.request("me", m_fbRequestListener);
      break;
    }
  }  // fbDoRequest
  
  private void fbPostOnWall()
  {
    Bundle params = new Bundle();
    // Opens the feed dialog with no preset fields, so the user writes the whole post.
    m_Facebook.dialog(this, "feed", params, m_fbDialogListener);
  }  // fbPostOnWall
  
  private AsyncFacebookRunner.RequestListener m_fbRequestListener = new AsyncFacebookRunner.RequestListener() {
    @Override
    public void onComplete(String response, Object state) {
      fbUpdate();
    	
      switch (m_requestType) 
      {
      case LOGOUT:
        // Nothing needs storing after logout; the fbUpdate after the switch shows the logged-out
        // layout once the session is invalid.
        break;
      case GETME:
        Log.i("sa", response);
        // Replaced on each /me reply, once parsed, so the UI thread never shows a half-filled
        // profile. A failed parse leaves m_bGotMe false and the header at "Logging in...".
        cFacebook cfMe = new cFacebook();
        boolean bGotMe = cfMe.parse(response);
        m_cFacebook = cfMe;
        m_bGotMe = bGotMe;
        break;
      }
    	
      // Posted only after the profile and flag are stored, so this refresh is certain to show
      // them.
      fbUpdate();
    }

    @Override
    public void onIOException(IOException e, Object state) {
      // IO, missing-file, malformed-URL and Facebook errors only show a toast and never refresh
      // the layout, so a failed /me leaves the header at "Logging in...".
      fbToast("Error: " + e.getMessage());
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
      fbToast("Error: " + e.getMessage());
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
      fbToast("Error: " + e.getMessage());
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
      fbToast("Error: " + e.getMessage());
    }    	
  };
}
