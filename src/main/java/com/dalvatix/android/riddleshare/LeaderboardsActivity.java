/*
 * Displays a leaderboard page inside a WebView. Each time the screen resumes, LoadPageTask fetches
 * the page text from cNetwork.g_cNetwork on a background thread and shows the busy bar meanwhile.
 * It then loads the text as HTML and hides the bar; the Done button closes the screen.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class LeaderboardsActivity extends Activity
{
	private WebView m_WebView;
	private ProgressBar m_BusyBar;

	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.web);

        // get the WebKit
        m_WebView = (WebView) findViewById(R.id.webkitWebView1);
        // Transparent, so the window background shows through the page.
        m_WebView.setBackgroundColor(Color.TRANSPARENT);
        
        m_BusyBar = (ProgressBar) findViewById(R.id.busy_bar);
        
        ImageButton btn = (ImageButton) findViewById(R.id.btnDone);
        btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
    }

    @Override
    protected void onPause()
    {
    	super.onPause();

    	// Applied in onPause so the fade animations cover the transition that takes this screen
    	// away.
    	overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout); 
    }

	
	//OVERRIDE
	@Override
	protected void onResume()
	{
		// Starting the load here rather than in onCreate refreshes the board whenever the user
		// comes back to this screen.
		super.onResume();
		
		//tell it to go to work (this is an asynctask)
        new LoadPageTask().execute("");
	}
	
	//private inner class
	private class LoadPageTask extends AsyncTask<String, Void, String>
	{
        /**
         * Runs off the UI thread; the empty string passed to execute is ignored.
         */
        @Override
		protected String doInBackground(String... args)
        {
        	//go get it...
        	return cNetwork.g_cNetwork.getLeaderboardsPage();
        }
        
        @Override
        protected void onPreExecute()
		{
			m_BusyBar.setVisibility(View.VISIBLE);
		}
        
        /**
         * Runs on the UI thread, so it may touch the views.
         */
        @Override
        protected void onPostExecute(String result)
        {
            //put the page up
            m_WebView.loadData(result, "text/html", "utf-8");
            
            m_BusyBar.setVisibility(View.INVISIBLE);
        }
	}
}
