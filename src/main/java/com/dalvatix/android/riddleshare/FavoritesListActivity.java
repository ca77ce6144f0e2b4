/*
 * Lists the user's favorite riddles fetched from the server and opens one in FavoriteViewActivity,
 * either on a tap or picked at random. Each onResume asks cNetwork for the favorites, and the
 * reply comes back through networkListenerResult. That XML reply is parsed into the static
 * cRiddle.Favorites list, which the adapter reads. A static skip flag is set before a favorite is
 * opened, so the next resume skips the refetch and coming back keeps the list; every resume clears
 * the flag. A network error shows a toast and closes the screen.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dalvatix.android.riddleshare.FavoritesListBaseAdapter.OnListBaseListener;
import com.dalvatix.android.riddleshare.cNetwork.NETWORKSTATUS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FavoritesListActivity extends Activity implements cNetwork.OnNetworkListener, OnListBaseListener
{
	private TextView m_tvEmpty;
	private ListView m_ListView;
	private ProgressBar m_BusyBar;
	/**
	 * Static, so the flag keeps its value across instances of this activity. True means the next
	 * onResume won't reload the list.
	 */
	private static boolean m_bPleaseSkipRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoritelistactivity);

		// Admob
		final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
		layout.addView(adView);
		AdRequest adr = new AdRequest();
		adView.loadAd(adr);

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

		btn = (ImageButton) findViewById(R.id.btnRandom);
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Nothing to pick from when there are no favorites:
				if (cRiddle.getNumFavorites() <= 0)
				{
					return;
				}

				Random r = new Random();
				// nextInt returns 0 to count-1: with 5 favorites the index is 0 to 4.
				int i = r.nextInt(cRiddle.getNumFavorites());
				cRiddle.setCurFavorite(i);

				// Reuses the tap path, so a random pick also sets the skip flag and opens the view
				// screen.
				listBaseListenerTouched();
			}
		});

		m_tvEmpty = (TextView) findViewById(R.id.tvEmpty);

		m_ListView = (ListView) findViewById(R.id.ListView01);
		m_ListView.setItemsCanFocus(true);
		m_ListView.setClickable(true);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Show the ad banner:
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
		layout.setVisibility(View.VISIBLE);

		// fix list view flickering issue:
		m_ListView.setCacheColorHint(Color.TRANSPARENT);

		if (m_bPleaseSkipRefresh == false)
		{
			Log.i("fla", "m_bPleaseSkipRefresh = FALSE");

			m_BusyBar.setVisibility(View.VISIBLE);
			// The reply arrives in networkListenerResult, which hides the busy bar again.
			cNetwork.g_cNetwork.startGetFavorites(this, 200);
		}

		// Reset skip mechanism:
		m_bPleaseSkipRefresh = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout);
	}

	@Override
	public void networkListenerResult(NETWORKSTATUS _status, String _result)
	{
		// Hidden first for every status, since any reply ends the wait.
		m_BusyBar.setVisibility(View.GONE);

		Log.i("fla", _result);

		switch (_status)
		{
			case ERROR:
			{
				// Display error message to user:
				Toast.makeText(getApplicationContext(),
						String.format("%s\nPlease check your internet connection.", _result),
						Toast.LENGTH_LONG).show();
				finish();
			}
				break;

			case GOTFAVORITES:
			{
				// Parsing fills the static Favorites list before the empty check and the adapter
				// read it.
				parseFavorites(_result);

				if (cRiddle.Favorites.size() < 1)
				{
					m_tvEmpty.setVisibility(View.VISIBLE);
				} else
				{
					// A later refresh that finds favorites hides the text again.
					m_tvEmpty.setVisibility(View.GONE);
				}

				// Create our custom list adaptor
				FavoritesListBaseAdapter adaptor = new FavoritesListBaseAdapter(this, this);

				// A new adapter on each reply makes the list redraw from the freshly parsed
				// Favorites.
				m_ListView.setAdapter(adaptor);
			}
				break;
		}
	}

	@Override
	public void listBaseListenerTouched()
	{
		// Tell listview wrapper that we do NOT want to refresh listview when user hits 'back'
		m_bPleaseSkipRefresh = true;

		Intent intent = new Intent(this, FavoriteViewActivity.class);
		startActivity(intent);
	}

	private boolean parseFavorites(String _result)
	{
		// Only a missing parser makes this false. A parse error stops the loop but still returns
		// true, keeping the riddles read so far.
		boolean bReturn = true;

		// The list is replaced rather than cleared, so every reply starts from an empty list even
		// if parsing fails.
		cRiddle.Favorites = new ArrayList<cRiddle>(100);

		XmlPullParser xpp = HelperClass.getPullParser(_result);
		if (xpp == null)
		{
			bReturn = false;
		} else
		{
			int eventType = XmlPullParser.START_DOCUMENT;
			String curTag = "";

			// cr gathers one entry's fields and is added only when a rate text arrives. So r and a
			// must come before rate within an entry, and any fields after the last rate are
			// dropped.
			cRiddle cr = new cRiddle();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{

				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						curTag = xpp.getName();
						break;

					case XmlPullParser.END_TAG:
						// Clearing the tag means text between elements, such as whitespace,
						// matches no field.
						curTag = "";
						break;

					case XmlPullParser.TEXT:
						String txt = xpp.getText();

						if (curTag.contentEquals("r"))
						{
							cr.Riddle = txt;
						} else if (curTag.contentEquals("a"))
						{
							cr.Answer = txt;
						} else if (curTag.contentEquals("rate"))
						{
							// Ratings arrive scaled by ten: the text "45" becomes 4.5. Text that
							// isn't a number throws NumberFormatException, which this loop doesn't
							// catch.
							cr.MyRating = Float.parseFloat(txt) / 10.0f;
							cRiddle.Favorites.add(cr);

							cr = new cRiddle();
						}

						break;
				}

				// GoTo next element:
				try
				{
					eventType = xpp.next();
				} catch (XmlPullParserException e)
				{
					e.printStackTrace();
					// The parser stays where it failed, so the rest of the reply can't be read.
					eventType = XmlPullParser.END_DOCUMENT;
				} catch (IOException e)
				{
					e.printStackTrace();
					eventType = XmlPullParser.END_DOCUMENT;
				}
			}
		}

		return bReturn;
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

		return super.onOptionsItemSelected(item);
	}
}
