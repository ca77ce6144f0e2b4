/*
 * Shows one riddle at a time fetched through cNetwork.g_cNetwork, hides its answer until the user
 * asks, then offers rating, sharing and moving on. The riddle and the m_bPleaseRefresh flag are
 * static, so they outlive the activity: onResume fetches a new riddle only while the flag is set
 * and otherwise redraws the kept one. Every network reply arrives in networkListenerResult, which
 * fills a new cRiddle from the XML of a VIEWRIDDLE reply, marks the rating as sent on
 * RATINGSUBMITTED, and closes the screen on NOMORE or ERROR. setBusyMode, refreshRiddle and the
 * show-answer Runnable switch the views between the waiting, question and revealed states.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewActivity extends Activity implements cNetwork.OnNetworkListener {
	/**
	 * Static so it survives the screen being closed and reopened; it starts true so the first
	 * resume fetches, is cleared when a riddle arrives and is set again on NOMORE.
	 */
	private static boolean		m_bPleaseRefresh	= true;
	/**
	 * Static so a reopened screen shows the same riddle with its revealed, rated and submitted
	 * state instead of fetching again.
	 */
	private static cRiddle		m_cRiddle			= new cRiddle();
	
	private ProgressBar			m_BusyBar;
	private TextView			m_tvRiddle;	
	private TextView			m_tvAnswer;
	private TextView			m_tvRatings;
	private TextView			m_tvYourRating;
	private TextView			m_tvSubmitThank;
	private ImageButton			m_btnShowAnswer;
	private ImageButton			m_btnDone;
	private ImageButton			m_btnNext;
	private ImageButton			m_btnShareThisRiddle;
	private ImageButton			m_btnSubmitRating;
	private RatingBar			m_RatingBar;
	private LinearLayout		m_llDoneShareNext;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viewactivity);
        
		// Create the adView
		String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		// Add the adView to it
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
		layout.addView(adView);
		
		// Initiate a generic request to load it with an ad
		AdRequest adr = new AdRequest();
		adView.loadAd(adr);		
	
		m_btnDone = (ImageButton)findViewById(R.id.btnDone);
		m_btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
		
		m_btnNext	= (ImageButton)findViewById(R.id.btnNext);
		m_btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBusyMode(true);
		        // The busy bar covers the wait; the reply lands in networkListenerResult as
		        // VIEWRIDDLE, NOMORE or ERROR.
		        cNetwork.g_cNetwork.startViewRiddle(ViewActivity.this, 100);
			}
		});
		m_btnShowAnswer = (ImageButton)findViewById(R.id.btnShowAnswer);
		m_btnShowAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startShowAnswer();
			}
		});
		
		m_btnShareThisRiddle = (ImageButton)findViewById(R.id.btnShare);
		m_btnShareThisRiddle.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				cFacebookPoster.g_cFacebookPoster.postToFeed(ViewActivity.this, m_cRiddle);
			}
		});
		
		m_llDoneShareNext = (LinearLayout)findViewById(R.id.llDoneShareNext);
		
		m_tvRiddle		= (TextView)findViewById(R.id.tvRiddle);
		m_tvAnswer		= (TextView)findViewById(R.id.tvAnswer);
        m_BusyBar		= (ProgressBar)findViewById(R.id.busy_bar);
        m_RatingBar		= (RatingBar)findViewById(R.id.ratingBar1);
        m_RatingBar.setNumStars(5);
        
        m_tvRatings		= (TextView)findViewById(R.id.tvRatings);
        m_tvYourRating	= (TextView)findViewById(R.id.tvYourRating);
        m_tvYourRating.setTextColor(0xFFAAFFAA);
        
        m_RatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// This listener also fires when refreshRiddle calls setRating, which writes the
				// same value back; a positive rating is what makes the submit button appear.
				m_cRiddle.MyRating = rating;
				refreshMyRatingDisplay();
				setBtnSubmitEnabled(m_cRiddle.MyRating > 0);
			}
		});

        m_btnSubmitRating = (ImageButton)findViewById(R.id.btnSubmitRating);
        // The submit button starts hidden and only appears once a positive rating is chosen.
        setBtnSubmitEnabled(false);
		m_btnSubmitRating.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabled at once so a repeated tap can't send another request before the reply
				// comes back.
				m_btnSubmitRating.setEnabled(false);
				// The rating goes out scaled by ten and truncated: 3.5 stars becomes 35, the same
				// scale that networkListenerResult divides back when reading the rating tag.
				cNetwork.g_cNetwork.startSubmitRating(ViewActivity.this, m_cRiddle.RiddleID, (int)(m_cRiddle.MyRating * 10.0f));
			}
		});
		m_tvSubmitThank = (TextView)findViewById(R.id.tvSubmitThank);
		
    }
    
    /**
     * Sets enabled and clickable together with visibility, so a hidden button can't be triggered.
     */
    private void setBtnSubmitEnabled(boolean _b) {
    	m_btnSubmitRating.setEnabled(_b);
    	m_btnSubmitRating.setClickable(_b);
    	if (_b) {
			m_btnSubmitRating.setVisibility(View.VISIBLE);
    	} else {
			m_btnSubmitRating.setVisibility(View.GONE);
    	}
    }
    
	//
	// on finish activity transition
	//
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activityfadein,R.anim.activityfadeout);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the rating controls from the static riddle, since a reopened activity starts
        // with fresh views.
        m_RatingBar.setEnabled(!m_cRiddle.IsSubmitted);
        setBtnSubmitEnabled((m_cRiddle.MyRating > 0) && (!m_cRiddle.IsSubmitted));
        if (m_cRiddle.IsSubmitted) {
        	m_tvSubmitThank.setVisibility(View.VISIBLE);
        } else {
        	m_tvSubmitThank.setVisibility(View.GONE);
        }
        
        // Fetch only when no riddle is kept; otherwise redraw the kept one without touching the
        // network.
        if (m_bPleaseRefresh) {
        	// fetch a new riddle
	        setBusyMode(true);
	        cNetwork.g_cNetwork.startViewRiddle(this, 200);
        } else {
        	refreshRiddle();
        	m_BusyBar.setVisibility(ProgressBar.GONE);
        }
    }
    
    /**
     * Busy mode hides everything but the progress bar. Leaving it acts only while the bar is still
     * showing, so a second call does nothing; it brings back just the question and the Show Answer
     * button, and refreshRiddle sets the rest.
     */
    private void setBusyMode(boolean _busy) {
    	if (_busy) {
	        m_BusyBar.setVisibility(ProgressBar.VISIBLE);
	        m_tvRiddle.setVisibility(View.GONE);
	        m_tvAnswer.setVisibility(View.GONE);
	        m_btnShowAnswer.setVisibility(View.GONE);
	        // These two views are checked for null because findViewById returns null when the
	        // inflated layout lacks the id.
	        if (m_llDoneShareNext != null) {
	        	m_llDoneShareNext.setVisibility(View.GONE);
	        }
	        m_RatingBar.setVisibility(View.GONE);
	        if (m_tvRatings != null) {
	        	m_tvRatings.setVisibility(View.GONE);
	        }
	        m_tvYourRating.setVisibility(View.GONE);
	        m_btnSubmitRating.setVisibility(View.GONE);
	        m_tvSubmitThank.setVisibility(View.GONE);
    	} else if (m_BusyBar.getVisibility() != ProgressBar.GONE) {
	        m_BusyBar.setVisibility(ProgressBar.GONE);
	        m_tvRiddle.setVisibility(View.VISIBLE);
	        setTextSizes();
	        m_btnShowAnswer.setVisibility(View.VISIBLE);
    	}
    }
    
	/**
	 * Runs on the UI thread after the answer delay; IsRevealed is set before refreshRiddle so the
	 * redraw picks the revealed layout and the smaller riddle text.
	 */
	private Runnable m_runShowAnswer = new Runnable() {
		public void run() {
			// show answer!
	        m_BusyBar.setVisibility(ProgressBar.GONE);
	        m_tvAnswer.setVisibility(View.VISIBLE);
			m_btnDone.setVisibility(View.VISIBLE);
			m_btnNext.setVisibility(View.VISIBLE);
			m_RatingBar.setVisibility(View.VISIBLE);
			if (m_tvRatings != null) {
				m_tvRatings.setVisibility(View.VISIBLE);
			}
			m_tvSubmitThank.setVisibility(View.GONE);
			m_btnShowAnswer.setVisibility(View.GONE);
			m_cRiddle.IsRevealed = true;
			refreshRiddle();
		}
	};
	
	private void startShowAnswer() {
		// reveal the answer after the configured delay
		m_BusyBar.setVisibility(ProgressBar.VISIBLE);
		// A Handler made from a click handler is bound to the UI thread's looper, so the delayed
		// Runnable may touch views.
		Handler runHandler = new Handler();
		runHandler.postDelayed(m_runShowAnswer, cOptions.g_Options.getShowAnswerDelay());
		m_btnShowAnswer.setVisibility(View.GONE);
	}
	
	/**
	 * Once the answer is revealed the riddle shrinks to its small size; the answer always uses its
	 * normal size.
	 */
	private void setTextSizes() {
		m_tvAnswer.setTextSize(m_cRiddle.getAnswerSizeNormal());
		if (!m_cRiddle.IsRevealed) {
	        m_tvRiddle.setTextSize(m_cRiddle.getRiddleSizeNormal());
		} else {
	        m_tvRiddle.setTextSize(m_cRiddle.getRiddleSizeSmall());
		}
	}
	
	 
	//
	// cNetwork completion callback
	//		
	@Override
	public void networkListenerResult(cNetwork.NETWORKSTATUS _status, String _result) {
		switch (_status) {
		case NOMORE:
			// Set so the next visit to this screen fetches again.
			m_bPleaseRefresh = true;
    		Toast t = Toast.makeText(getApplicationContext(), "No more riddles to view right now!", Toast.LENGTH_LONG);
    		t.show();
    		finish();
    		return;
		case ERROR:
    		// _result carries the error text, shown above the connection hint.
    		Toast toast = Toast.makeText(getApplicationContext(), String.format("%s\nPlease check your internet connection.", _result), Toast.LENGTH_LONG);
    		toast.show();
    		finish();
    		return;
		case RATINGSUBMITTED:
			Log.i("va", _result);
			// Marking the riddle as rated locks the bar, hides the submit button and makes
			// refreshRatingDisplay count the user's rating in the average.
			m_cRiddle.IsSubmitted = true;
		    m_RatingBar.setEnabled(!m_cRiddle.IsSubmitted);
		    setBtnSubmitEnabled((m_cRiddle.MyRating > 0) && (!m_cRiddle.IsSubmitted));
			refreshRatingDisplay();
			m_tvSubmitThank.setVisibility(View.VISIBLE);
			cPlayer.g_cPlayer.parse(_result);
			break;
		case VIEWRIDDLE:
			// Cleared only once a riddle has come, so a failed fetch is made again on the next
			// onResume.
			m_bPleaseRefresh = false;
			cPlayer.g_cPlayer.parse(_result);
			XmlPullParser xpp = HelperClass.getPullParser(_result);
			if (xpp != null) {
				Log.i("VA", _result);
				int eventType = XmlPullParser.START_DOCUMENT;
				String curTag = "";
				// A fresh riddle replaces the static one so nothing from the previous riddle
				// carries over; its fields are filled as their tags are met.
				m_cRiddle = new cRiddle();
				// curTag holds the name of the last opened tag and is reset on each end tag, so
				// only text directly inside rid, r, a, rating or ratingcount is stored and
				// whitespace between tags is ignored.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						curTag = xpp.getName();
						break;
					case XmlPullParser.END_TAG:
						curTag = "";
						break;
					case XmlPullParser.TEXT:
						String txt = xpp.getText();
						if (curTag.contentEquals("rid")) {
							m_cRiddle.RiddleID = Integer.parseInt(txt);
						} else if (curTag.contentEquals("r")) {
							m_cRiddle.Riddle = txt;
							Log.i("VA", m_cRiddle.Riddle);
						} else if (curTag.contentEquals("a")) {
							m_cRiddle.Answer = txt;
						} else if (curTag.contentEquals("rating")) {
							// The server sends ratings scaled by ten, so the text 35 becomes 3.5.
							m_cRiddle.Rating = Float.parseFloat(txt) / 10.0f;
						} else if (curTag.contentEquals("ratingcount")) {
							m_cRiddle.RatingCount = Integer.parseInt(txt);
						}
						break;
					default:
						break;
					}
					try {
						eventType = xpp.next();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						// The parser stays where it failed, so the rest of the reply can't be read.
						eventType = XmlPullParser.END_DOCUMENT;
					} catch (IOException e) {
						e.printStackTrace();
						eventType = XmlPullParser.END_DOCUMENT;
					}
				}
				// Leaves busy mode before the redraw so the view states set by refreshRiddle are
				// the ones that stay.
				setBusyMode(false);			        
				refreshRiddle();		
			}
			break;
		default:
			break;
		}		
	}

	/**
	 * Once the user's rating is sent, folds it into the server average locally: an average of 3.5
	 * over 4 ratings plus a rating of 5 gives (14 + 5) / 5 = 3.8 over 5 ratings. With zero ratings
	 * the result is just the user's own rating.
	 */
	private void refreshRatingDisplay() {
		int ratingCount = m_cRiddle.RatingCount;
		float fRating	= m_cRiddle.Rating;
		if (m_cRiddle.IsSubmitted) {
			// re-calculate average
			fRating *= ratingCount;
			fRating += m_cRiddle.MyRating;
			ratingCount++;
			fRating /= ratingCount;
		}
		if (m_tvRatings != null) {
			m_tvRatings.setText( String.format("Number of ratings: %d - Average : %.1f", ratingCount, fRating) );
		}
	}
	
	/**
	 * Shown only after the reveal; the prompt to rate appears while no rating has been chosen.
	 */
	private void refreshMyRatingDisplay() {
		if (!m_cRiddle.IsRevealed) {
			m_tvYourRating.setVisibility(View.GONE);
		} else {
			if (m_cRiddle.MyRating > 0) {
				m_tvYourRating.setText(String.format("Your rating: %.1f", m_cRiddle.MyRating));
				m_tvYourRating.setVisibility(View.GONE);
			} else {
				m_tvYourRating.setText("Rate and submit for extra points!");
				m_tvYourRating.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Redraws every view from m_cRiddle and the colour options, then picks between the
	 * hidden-answer layout and the revealed one with its rating totals.
	 */
	private void refreshRiddle() {
		m_tvRiddle.setText(m_cRiddle.Riddle);
		m_tvRiddle.setTextColor(cOptions.g_Options.getRiddleTextColor());
		m_tvAnswer.setText(m_cRiddle.Answer);
		m_tvAnswer.setTextColor(cOptions.g_Options.getAnswerTextColor());
		setTextSizes();
		
		// setRating also fires the change listener, which writes the same value back and re-runs
		// the rating display and button state.
		m_RatingBar.setRating(m_cRiddle.MyRating);
		refreshMyRatingDisplay();
	    
	    m_RatingBar.setEnabled(!m_cRiddle.IsSubmitted);
	    setBtnSubmitEnabled((m_cRiddle.MyRating > 0) && (!m_cRiddle.IsSubmitted));
	    
        if (m_cRiddle.IsSubmitted) {
        	m_tvSubmitThank.setVisibility(View.VISIBLE);
        } else {
        	m_tvSubmitThank.setVisibility(View.GONE);
        }

		if (!m_cRiddle.IsRevealed) {
			// answer not revealed yet
			m_btnShowAnswer.setVisibility(View.VISIBLE);
			m_tvAnswer.setVisibility(View.GONE);
			m_btnShowAnswer.setVisibility(View.VISIBLE);
	        if (m_llDoneShareNext != null) {
	        	m_llDoneShareNext.setVisibility(View.GONE);
	        }
			m_RatingBar.setVisibility(View.GONE);
			if (m_tvRatings != null) {
				m_tvRatings.setVisibility(View.GONE);
			}
			m_tvSubmitThank.setVisibility(View.GONE);
		} else {
			m_btnShowAnswer.setVisibility(View.GONE);
	        if (m_llDoneShareNext != null) {
	        	m_llDoneShareNext.setVisibility(View.VISIBLE);
	        }
			m_tvAnswer.setVisibility(View.VISIBLE);
			if (m_tvRatings != null) {
				m_tvRatings.setVisibility(View.VISIBLE);
			}
			refreshRatingDisplay();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_viewriddles, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
        case R.id.menu_settings:
            intent = new Intent(this, MainPrefsActivity.class);
            startActivity(intent);
            break;
        case R.id.menu_help:
            intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            break;
		case R.id.menu_reportriddle:
            // Hands the current riddle over through a static field, since the started activity
            // gets no extras.
            cRiddle.riddleToReport = m_cRiddle;
            intent = new Intent(this, ReportRiddleActivity.class);
            startActivity(intent);
            break;
        }
    	// Each handled item still goes on to the superclass, whose return value is passed back.
    	return super.onOptionsItemSelected(item); 
    }
    
}
