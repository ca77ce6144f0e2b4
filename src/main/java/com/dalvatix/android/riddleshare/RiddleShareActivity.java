/*
 * Home screen. On creation it loads an ad banner, makes sure a device identifier is stored in
 * private preferences, sets up the shared network client with that identifier, and wires four
 * buttons that open the submit, view, favorites and leaderboards screens. The first resume in the
 * process asks the network client for the player record and hides the buttons behind a busy bar
 * until networkListenerResult receives the reply. That reply is parsed into the shared player
 * object and shown in a five-row table, and later resumes refill the table from the already parsed
 * data. A network or parse failure opens a modal dialog that offers to retry or to close the
 * screen.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Registered with the network client as the listener for player requests, so their outcome arrives
 * through networkListenerResult.
 */
public class RiddleShareActivity extends Activity implements cNetwork.OnNetworkListener
{
  /**
   * Label and value cells of the five-row player table: the first digit is the row, and the second
   * digit is 1 for the label and 2 for the value.
   */
  private TextView m_tvTable11;
  private TextView m_tvTable12;
  private TextView m_tvTable21;
  private TextView m_tvTable22;
  private TextView m_tvTable31;
  private TextView m_tvTable32;
  private TextView m_tvTable41;
  private TextView m_tvTable42;
  private TextView m_tvTable51;
  private TextView m_tvTable52;
  private ImageButton m_btnSubmit;
  private ImageButton m_btnView;
  private ImageButton m_btnLeaderboards;
  private ImageButton m_btnFavorites;
  private ProgressBar m_BusyBar;
  private TableLayout m_tlPlayerInfo;
  private Animation m_animRotate;
  private ImageView m_ivText;
  /**
   * Text for the network error dialog, set just before showDialog so onCreateDialog can read it.
   */
  private String m_sDialogMessage;
  private TextView m_tvYourScore;
  
  /**
   * When true, a new identifier is generated and saved on every creation, even if a valid one is
   * already stored.
   */
  private final boolean DEBUG_REROLL_UUID = false;
  
  private final int DIALOG_ID_NETWORKERROR = 0x1;
  private final String SHAREDPREFS_NAME = "ridd";  // Our SharedPrefs name
  
  /**
   * Static so it outlives the activity instance: only the first onResume in the process requests
   * the player from the server, and every later resume, including one after the activity is
   * recreated, reuses the parsed player data.
   */
  private static boolean m_bFirstTime = true;   // First time through?
  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    // Start the window without the window title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // Startup the screen
    setContentView(R.layout.riddleshareactivity);
    
    // Gives the options object a context before anything reads preferences through it, such as the
    // nickname prompt check in networkListenerResult.
    cOptions.g_Options.initContext(this);

	  // Look up the AdView as a resource and load a request.
    String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	  AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
	  LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
	  layout.addView(adView);
	  AdRequest adr = new AdRequest();
	  adView.loadAd(adr);
    
    // See if the UUID is set or not
    SharedPreferences settings = getSharedPreferences(SHAREDPREFS_NAME, MODE_PRIVATE);
    String sUUID = settings.getString("sUUID", "");
    // The empty default fails the length check, so a first run always creates an identifier, and
    // any stored value shorter than 32 characters is also replaced.
    if (DEBUG_REROLL_UUID || sUUID.length() < 32) {
      // No valid UUID stored yet, so generate and save a new one
      sUUID = "a:" + HelperClass.generateUUID();
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("sUUID", sUUID);
      // commit writes synchronously, so the identifier is saved before it is handed to the network
      // client below.
      editor.commit();
    }
    
    // The constructor sets up cNetwork.g_cNetwork
    new cNetwork();
    // This must run before onResume's startGetPlayer, which depends on the base address and
    // identifier set here; the riddleshare.url system property overrides the default address.
    cNetwork.g_cNetwork.init(System.getProperty("riddleshare.url", "http://service.example/api/"), sUUID);
    
    TextView tvCopyright = (TextView) findViewById(R.id.tvCopyright);
    tvCopyright.setText("Version 0.0.1 - Copyright 2012 by Sam Doe - All rights reserved");
    
    // Initialize the buttons
    m_btnSubmit = (ImageButton) findViewById(R.id.btnSubmitARiddle);
    m_btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Start the SubmitActivity
        Intent intent = new Intent(RiddleShareActivity.this, SubmitActivity.class);
        startActivity(intent);
      }
    });
    
    m_btnView = (ImageButton) findViewById(R.id.btnView);
    m_btnView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Start the ViewActivity
        Intent intent = new Intent(RiddleShareActivity.this, ViewActivity.class);
        startActivity(intent);
      }
    });
   
    m_btnFavorites = (ImageButton) findViewById(R.id.btnFavorites);
    m_btnFavorites.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Start the FavoritesListActivity
        Intent intent = new Intent(RiddleShareActivity.this, FavoritesListActivity.class);
        startActivity(intent);
      }
    });
    
    m_btnLeaderboards = (ImageButton) findViewById(R.id.btnLeaderboards);
    m_btnLeaderboards.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Start the LeaderboardsActivity
        Intent intent = new Intent(RiddleShareActivity.this, LeaderboardsActivity.class);
        startActivity(intent);
      }
    });
    
    m_tvYourScore = (TextView) findViewById(R.id.tvYourScore);

    // Set up our player info table
    m_tlPlayerInfo = (TableLayout) findViewById(R.id.tlPlayerInfo);
    m_tvTable11 = (TextView) findViewById(R.id.tvTable11);
    m_tvTable12 = (TextView) findViewById(R.id.tvTable12);
    m_tvTable21 = (TextView) findViewById(R.id.tvTable21);
    m_tvTable22 = (TextView) findViewById(R.id.tvTable22);
    m_tvTable31 = (TextView) findViewById(R.id.tvTable31);
    m_tvTable32 = (TextView) findViewById(R.id.tvTable32);
    m_tvTable41 = (TextView) findViewById(R.id.tvTable41);
    m_tvTable42 = (TextView) findViewById(R.id.tvTable42);
    m_tvTable51 = (TextView) findViewById(R.id.tvTable51);
    m_tvTable52 = (TextView) findViewById(R.id.tvTable52);
    
    // Setup the "busy" prog bar
    m_BusyBar = (ProgressBar) findViewById(R.id.busy_progress_bar);
    // Hidden at start; setBusyMode shows it while a player request is in flight.
    m_BusyBar.setVisibility(View.GONE);

    // Setup the animation for the RiddleText Image
    m_ivText = (ImageView)findViewById(R.id.ivText);
    // ImageView.setAlpha(int) takes 0 to 255, so 25 leaves the image at roughly a tenth of full
    // opacity.
    m_ivText.setAlpha(25);  // Set it semi-transparent (Camouflaged?) :-)
    // Loaded once here and started again on each resume.
    m_animRotate = AnimationUtils.loadAnimation(this, R.anim.ivrotate);
    
  }  // onCreate
  
  @Override
  protected void onResume()
  {
    super.onResume();
    
    if (m_bFirstTime == true) {
      m_bFirstTime = false;
      
      // Initiate a GetPlayer request
      setBusyMode(true);
      // Busy mode is switched on before the request so the buttons stay hidden until
      // networkListenerResult decides what to show.
      cNetwork.g_cNetwork.startGetPlayer(this, 2000);
    } else {
      // Fill the player info table
      fillTableWithPlayerInfo();
    }
    // Restarted on every resume because onPause detaches it.
    m_ivText.startAnimation(m_animRotate);
  }  // onResume
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Detaches the rotation so it does not keep running while the screen is paused.
    m_ivText.setAnimation(null);
    overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout);
  }  // onPause
  
  /**
   * Switches between two states: true shows only the progress bar, and false hides the bar and
   * shows the four navigation buttons and the player table.
   */
  private void setBusyMode(boolean _busy)
  {
    if (_busy) {
      m_BusyBar.setVisibility(View.VISIBLE);
      m_btnSubmit.setVisibility(View.GONE);
      m_btnView.setVisibility(View.GONE);
      m_btnLeaderboards.setVisibility(View.GONE);
      m_btnFavorites.setVisibility(View.GONE);
      m_tlPlayerInfo.setVisibility(View.GONE);
    } else {
      m_BusyBar.setVisibility(View.GONE);
      m_btnSubmit.setVisibility(View.VISIBLE);
      m_btnView.setVisibility(View.VISIBLE);
      m_btnLeaderboards.setVisibility(View.VISIBLE);
      m_btnFavorites.setVisibility(View.VISIBLE);
      m_tlPlayerInfo.setVisibility(View.VISIBLE);      
    }
  }  // setBusyMode
  
  @Override
  public void networkListenerResult(cNetwork.NETWORKSTATUS _status, String _result)
  {
    // The bar is hidden for every status, but on both error paths setBusyMode(false) is not
    // called, so the buttons and table stay hidden and the dialog's Retry or Close is the only way
    // on.
    m_BusyBar.setVisibility(View.GONE);
    
    if (_status == cNetwork.NETWORKSTATUS.ERROR) {
      m_sDialogMessage = "There was an error trying to connect to the server. Please check your internet connection and launch the app again.";
      showDialog(DIALOG_ID_NETWORKERROR);
    } else if (_status == cNetwork.NETWORKSTATUS.GOTPLAYER) {
      // Parse the XML
      if (!cPlayer.g_cPlayer.parse(_result)) {
        m_sDialogMessage = "There was a problem trying to connect to the server. Please check your internet connection and launch the app again.";
        showDialog(DIALOG_ID_NETWORKERROR);
      } else {
        // Fill the player info table
        fillTableWithPlayerInfo();

        // A nickname longer than three characters counts as chosen and gets a welcome toast;
        // otherwise, if the option allows it, the nickname screen opens on top of this one.
        if (cPlayer.g_cPlayer.nickname.length() > 3) {
          String _text = String.format("Welcome back, %s", cPlayer.g_cPlayer.nickname);
          Toast.makeText(getApplicationContext(), _text, Toast.LENGTH_LONG).show();
        } else if (cOptions.g_Options.getPromptForNicknameFirstTime()) {
          // Directly start the ChooseNameActivity
          Intent intent = new Intent(RiddleShareActivity.this, ChooseNameActivity.class);
          startActivity(intent);
        }

        // Set to not visible
        setBusyMode(false);
      }
    } else {
      // Set to not visible
      setBusyMode(false);
    }
  }  // networkListenerResult
  
  /**
   * Reads the shared player object as it stands, so it must run only after a successful parse,
   * either from networkListenerResult or on a later resume.
   */
  private void fillTableWithPlayerInfo()
  {
    cPlayer _cp = cPlayer.g_cPlayer;
    
    m_tvYourScore.setText("Your score: " + _cp.getTotalScoreString());
    
    m_tvTable11.setText("Riddles you submitted:");
    m_tvTable12.setText(String.valueOf(_cp.submitted));
    
    m_tvTable21.setText("Riddles accepted:");
    m_tvTable22.setText(String.valueOf(_cp.accepted));
    
    m_tvTable31.setText("Average riddle rating:");
    float avg = 0;
    // Guards the division: when no riddles have been rated, the average shows as 0.
    if (_cp.givesrated > 0) {
      avg = _cp.givesrating / _cp.givesrated;
    }
    m_tvTable32.setText(String.valueOf(avg));
    
    m_tvTable41.setText("Riddles you have viewed:");
    m_tvTable42.setText(String.valueOf(_cp.getsviewed));
    
    m_tvTable51.setText("Riddles you have rated:");
    m_tvTable52.setText(String.valueOf(_cp.getsrated));
  }  // fillTableWithPlayerInfo  
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    String msg = null;
    // Only the network error id has a message; any other id leaves msg null.
    switch (id) {
      case DIALOG_ID_NETWORKERROR:
        msg = m_sDialogMessage;
        break;
    }
    // Not cancelable, so the back key cannot dismiss it and one of the two buttons must be
    // pressed.
    builder.setMessage(msg)
      .setCancelable(false)
      .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
    	  // Retry closes the dialog, hides the buttons again and sends a new player request, whose
    	  // outcome again comes back through networkListenerResult.
    	  public void onClick(DialogInterface dialog, int id) {
    	    dialog.cancel();
    	    // Set busy
    	    setBusyMode(true);
    	    // Start a GetPlayer
    	    cNetwork.g_cNetwork.startGetPlayer(RiddleShareActivity.this, 100);
    	  }
    	})
    	.setPositiveButton("Close " + getResources().getString(R.string.app_name),
    	  new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            // Close ends this activity instead of retrying.
            RiddleShareActivity.this.finish();
          }
        });
    return builder.create();
  }  // onCreateDialog
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_riddleshare, menu);
    return true;
  }  // onCreateOptionsMenu
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) 
  {
    // Returning true lets the menu inflated in onCreateOptionsMenu be shown.
    return true;
  }  // onPrepareOptionsMenu
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) 
  {
    // Handle item selection
    switch (item.getItemId()) 
    {
    // Help and settings each open their own screen; the item is still passed to the superclass,
    // and its result is returned.
    case R.id.menu_help:
      {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
      }
      break;
    case R.id.menu_settings:
      {
        Intent intent = new Intent(this, MainPrefsActivity.class);
        startActivity(intent);
      }
      break;
    }
    return super.onOptionsItemSelected(item);
  }  // onOptionsItemSelected

}
