/*
 * Shows the current favorite riddle and reveals its answer after a delay. From here the user can
 * step to the next favorite, share the riddle through cFacebookPoster, or leave. The current
 * favorite and its IsRevealed flag live in static cRiddle state, so refreshRiddle rebuilds the
 * screen from that state on each resume and after Next. Show Answer hides its button, shows the
 * busy bar and posts m_runShowAnswer after the delay set in the options. That runnable shows the
 * answer and the Done/Share/Next row and marks the riddle revealed.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class FavoriteViewActivity extends Activity
{
	private ImageButton m_btnDone, m_btnNext, m_btnShowAnswer, m_btnShareThisRiddle;
	private LinearLayout m_llDoneShareNext;
	private TextView m_tvRiddle, m_tvAnswer;
	private cFacebookPoster m_cFacebookPoster;
	private ProgressBar m_BusyBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoriteviewactivity);

		// Admob
		final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
		layout.addView(adView);
		AdRequest adr = new AdRequest();
		adView.loadAd(adr);

		m_cFacebookPoster = new cFacebookPoster();

		m_btnDone = (ImageButton) findViewById(R.id.btnDone);
		m_btnDone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		m_btnNext = (ImageButton) findViewById(R.id.btnNext);
		m_btnNext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The busy bar shown here is hidden again by refreshRiddle in this same click.
				m_BusyBar.setVisibility(View.VISIBLE);
				cRiddle.nextCurFavorite();
				
				refreshRiddle();
			}
		});

		m_btnShowAnswer = (ImageButton) findViewById(R.id.btnShowAnswer);
		m_btnShowAnswer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startShowAnswer();
			}
		});

		m_btnShareThisRiddle = (ImageButton) findViewById(R.id.btnShare);
		m_btnShareThisRiddle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Shares whichever favorite is current at the moment of the click.
				m_cFacebookPoster.postToFeed(FavoriteViewActivity.this, cRiddle.getCurFavorite());
			}
		});


		m_llDoneShareNext = (LinearLayout) findViewById(R.id.llDoneShareNext);

		m_tvRiddle = (TextView) findViewById(R.id.tvRiddle);
		m_tvAnswer = (TextView) findViewById(R.id.tvAnswer);

		m_BusyBar = (ProgressBar) findViewById(R.id.busy_bar);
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

		try
		{
			// Any exception thrown while filling the views is printed, and the activity stays open
			// with its layout as it is.
			refreshRiddle();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result on to the poster, so the Facebook authorization started
		// from Share can complete.
		m_cFacebookPoster.authorizeCallback(requestCode, resultCode, data);
	}

	// *Our* Answer reveal process happens here:
	private Runnable m_runShowAnswer = new Runnable()
	{
		@Override
		public void run()
		{
			// Runs on the UI thread through the Handler posted in startShowAnswer, so it may
			// change views directly.
			m_BusyBar.setVisibility(View.GONE);
			m_tvAnswer.setVisibility(View.VISIBLE);
			m_llDoneShareNext.setVisibility(View.VISIBLE);
			m_btnShowAnswer.setVisibility(View.GONE);

			// Once revealed, the riddle uses its small size scaled by 1.25. refreshRiddle applies
			// the same size to a riddle that is already revealed.
			m_tvRiddle.setTextSize(cRiddle.getCurFavorite().getRiddleSizeSmall() * 1.25f);

			// The flag is stored on the riddle object itself, so coming back to this favorite
			// later shows it already revealed.
			cRiddle.getCurFavorite().IsRevealed = true;
		}
	};

	private void startShowAnswer()
	{
		m_BusyBar.setVisibility(View.VISIBLE);

		// Create a new handler so we can delay reveal of the answer:
		Handler runHandler = new Handler(); // Create a new Handler
		// The Handler is created on the UI thread, so the runnable runs on that thread after
		// getShowAnswerDelay() milliseconds.
		runHandler.postDelayed(m_runShowAnswer, cOptions.g_Options.getShowAnswerDelay());

		// Hiding the button at once keeps a second tap from posting another reveal while the delay
		// runs.
		m_btnShowAnswer.setVisibility(View.GONE);
	}

	private void refreshRiddle()
	{
		// Set TextColors based on user options:
		m_tvRiddle.setText(cRiddle.getCurFavorite().Riddle);
		m_tvRiddle.setTextColor(cOptions.g_Options.getRiddleTextColor());
		m_tvAnswer.setText(cRiddle.getCurFavorite().Answer);
		m_tvAnswer.setTextColor(cOptions.g_Options.getAnswerTextColor());

		// Set Initial Text Size:
		m_tvAnswer.setTextSize(cRiddle.getCurFavorite().getAnswerSizeNormal() * 1.25f);

		m_BusyBar.setVisibility(View.GONE);

		// An unrevealed riddle is shown at normal size with Show Answer visible, while the answer
		// and the Done/Share/Next row are hidden.
		if (cRiddle.getCurFavorite().IsRevealed == false)
		{
			m_tvRiddle.setTextSize(cRiddle.getCurFavorite().getRiddleSizeNormal());

			m_btnShowAnswer.setVisibility(View.VISIBLE);
			m_tvAnswer.setVisibility(View.GONE);
			m_btnShowAnswer.setVisibility(View.VISIBLE);
			m_llDoneShareNext.setVisibility(View.GONE);
		} else
		{
			// A revealed riddle hides Show Answer and shows the share button. This branch leaves
			// the answer and row visibility as they were.
			m_tvRiddle.setTextSize(cRiddle.getCurFavorite().getRiddleSizeSmall() * 1.25f);

			m_btnShowAnswer.setVisibility(View.GONE);
			m_btnShareThisRiddle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_riddleshare, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;

		switch (item.getItemId())
		{
			case R.id.menu_help:
				intent = new Intent(this, HelpActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_settings:
				intent = new Intent(this, MainPrefsActivity.class);
				startActivity(intent);
				break;
		}

		// The superclass result is returned even after a help or settings screen has been started.
		return super.onOptionsItemSelected(item);
	}

}
