/*
 * Shows a help page fetched by cNetwork in a WebView. Each resume starts a LoadPageTask that
 * fetches the page off the UI thread, then loads the returned HTML into the WebView on the UI
 * thread. The busy bar is shown while the fetch runs.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class HelpActivity extends Activity
{
	private WebView m_WebView;
	private ProgressBar m_BusyBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);

		m_WebView = (WebView) findViewById(R.id.webkitWebView1);
		// A transparent background lets the activity's own background show behind the page.
		m_WebView.setBackgroundColor(Color.TRANSPARENT);

		m_BusyBar = (ProgressBar) findViewById(R.id.busy_bar);

		ImageButton btn = (ImageButton) findViewById(R.id.btnDone);
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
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
		overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		LoadPageTask task = new LoadPageTask();
		// The page is fetched again on every resume. The string argument is ignored by
		// doInBackground.
		task.execute("");
	}

	private class LoadPageTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... args)
		{
			return cNetwork.g_cNetwork.getHelpPage();
		}

		@Override
		protected void onPreExecute()
		{
			m_BusyBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result)
		{
			m_WebView.loadData(result, "text/html", "utf-8");
			// INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
			m_BusyBar.setVisibility(View.INVISIBLE);
		}
	}
}
