/*
 * Screen for sending a new riddle: the user types a question and an answer, the Submit handler
 * checks their trimmed lengths and passes them to the shared cNetwork.g_cNetwork, and the reply
 * comes back through networkListenerResult. On success the reply goes to cPlayer.g_cPlayer.parse,
 * a toast thanks the user and the screen closes. On error a toast shows the message and the screen
 * stays open with the typed text, so the user can send again. Enter in either text field moves
 * focus to the other.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class SubmitActivity extends Activity implements cNetwork.OnNetworkListener {
	private Button					m_btnCancel;
	private Button					m_btnSubmit;
	private EditText				m_etRiddle;
	private EditText				m_etAnswer;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submitactivity);
		
		// Create the adView
		String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		// Create an ad.
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		// Add the adView to it
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
		// The banner goes into the layoutAd container of submitactivity, so that layout must hold
		// a LinearLayout with this id.
		layout.addView(adView);
		
		// Initiate a generic request to load it with an ad
		AdRequest adr = new AdRequest();
		adView.loadAd(adr);		
		
		m_btnCancel = (Button)findViewById(R.id.btnCancel);
		m_btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
	
		m_btnSubmit = (Button)findViewById(R.id.btnSubmit);
		m_btnSubmit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String sRiddle	= m_etRiddle.getText().toString().trim();
				String sAnswer	= m_etAnswer.getText().toString().trim();
				// Both fields are trimmed first, so blanks don't count: a 20-character riddle with
				// 5 leading spaces has length 15 and is rejected, and the answer must keep at
				// least 2 characters.
				if ( (sRiddle.length() >= 16) && (sAnswer.length() >= 2) ) {
					// Passing this activity as the listener routes the reply to
					// networkListenerResult below; nothing is cleared here, so a failed send can
					// simply be retried.
					cNetwork.g_cNetwork.startSubmitRiddle(SubmitActivity.this, sRiddle, sAnswer);					
				} else {
		    		Toast t = Toast.makeText(getApplicationContext(), "Invalid riddle or answer! Please try again.", Toast.LENGTH_LONG);
		    		t.show();
				}
			}
		});
		
		m_etRiddle = (EditText)findViewById(R.id.etRiddle);		
		m_etRiddle.setHint("<type the riddle question here>");
		// Asks for the soft keyboard on the riddle field so typing can start at once.
		InputMethodManager ime = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		ime.showSoftInput(m_etRiddle, 0);
		m_etRiddle.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed, so its key-up and all other keys still
				// reach the field; returning true keeps the field from handling Enter itself.
				if ( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) ) {
					m_etAnswer.requestFocus(); return(true);
				}
				return(false);
			}
		});
		
		m_etAnswer = (EditText)findViewById(R.id.etAnswer);
		m_etAnswer.setHint("<type the riddle answer here>");
		m_etAnswer.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) ) {
					// Mirrors the riddle field's listener, so Enter hops back and forth between
					// the two fields.
					m_etRiddle.requestFocus(); return(true);
				}
				return(false);
			}
		});
	}
	
	//
	// on finish activity transition
	//
	@Override
	protected void onPause() {
		super.onPause();
		// Sets the fade animations for the transition that follows whenever the screen pauses,
		// including when it finishes.
		overridePendingTransition(R.anim.activityfadein,R.anim.activityfadeout);
	}
	
	//
	// cNetwork completion callback
	//		
	@Override
	public void networkListenerResult(cNetwork.NETWORKSTATUS _status, String _result) {
		// Any status other than ERROR is treated as a successful submit.
		if (_status == cNetwork.NETWORKSTATUS.ERROR) {
    		Toast t = Toast.makeText(getApplicationContext(), String.format("Network error\n%s", _result), Toast.LENGTH_LONG);
    		t.show();
		} else {
			cPlayer.g_cPlayer.parse(_result);
    		Toast t = Toast.makeText(getApplicationContext(), "Your riddle has been submitted. Thank you!", Toast.LENGTH_LONG);
    		t.show();
    		finish();
		}
	}
	
}
