package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class ReportRiddleActivity extends Activity 
{
  private Button m_btnSend;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);

    // Start the window without the window title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.reportriddleactivity);

    m_btnSend = (Button) findViewById(R.id.btnSendReport);
    // Starts disabled because no box is checked yet. onCheckboxClicked enables it once getBits
    // turns positive.
    m_btnSend.setEnabled(false);
    m_btnSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) 
      {
        int iBits = getBits();
        // Checked again here, so a zero result never reaches the network call.
        if (iBits > 0) {
          // Initiate sending the report
          cNetwork.g_cNetwork.startSendReport(cRiddle.riddleToReport.RiddleID, iBits);
          
          Toast.makeText(ReportRiddleActivity.this, 
              "Thank you for reporting this riddle!", Toast.LENGTH_LONG).show();
          finish();
        } else {
          // Show error and don't process report
          Toast.makeText(ReportRiddleActivity.this, 
              "Please select at least on item from the list!", Toast.LENGTH_LONG).show();
        }
      }
    });
    
    // Setup the button for "never mind"
    Button btn = (Button) findViewById(R.id.btnNeverMind);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) 
      {
        // Kill the activity
        finish();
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
  
  /**
   * Each checked box sets its own bit: the first box 1, the second 2, up to the fifth 16, so the
   * result runs from 0 to 31. For example, the second and fourth boxes give 10, and zero means
   * none is checked.
   */
  private int getBits()
  {
    int iReturn = 0;
    
    int[] iaCheckBoxIds = { R.id.cb001, R.id.cb002, R.id.cb003, R.id.cb004, R.id.cb005 };
    for (int i = 0; i < iaCheckBoxIds.length; i++) {
      CheckBox cb = (CheckBox) findViewById(iaCheckBoxIds[i]);
      if (cb.isChecked()) {
        iReturn |= 1 << i;
      }
    }
    return iReturn;
  }  // getBits
  
  /**
   * Keeps the send button in step with the boxes: it is enabled only while at least one is
   * checked.
   */
  public void onCheckboxClicked(View view) 
  {
    if (getBits() <= 0) {
      m_btnSend.setEnabled(false);
    } else {
      m_btnSend.setEnabled(true);
    }
  }  // onCheckboxClicked

}
