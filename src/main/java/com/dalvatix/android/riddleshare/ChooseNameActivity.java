/*
 * Lets the player edit their nickname. The field starts with the current nickname. Save stores a
 * trimmed, length-checked name in the shared player object, starts the network nickname update and
 * closes the screen. Cancel closes without changing anything.
 */
package com.dalvatix.android.riddleshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChooseNameActivity extends Activity
{
	private Button m_btnSave, m_btnCancel;
	private EditText m_etName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choosenameactivity);

		final String sName = cPlayer.g_cPlayer.nickname;

		m_btnSave = (Button) findViewById(R.id.btnSave);
		m_btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Trimming comes before the length check, so leading and trailing spaces don't
				// count: "  abc " is checked as 3 characters.
				String txt = m_etName.getText().toString().trim();
				if ((txt.length() >= cPlayer.NICKNAMECHARACTERS_MIN) && (txt.length() <= cPlayer.NICKNAMECHARACTERS_MAX))
				{
					cPlayer.g_cPlayer.nickname = txt;
					// The new nickname is stored before the network update is started.
					cNetwork.g_cNetwork.startSetNickname();

					finish();
				} else
				{
					Toast.makeText(getApplicationContext(), "Error: Your nickname must be 4 to 16 characters in length!", Toast.LENGTH_LONG).show();
					m_etName.setError("Your nickname must be 4 to 16 characters in length!");
				}
			}
		});

		m_btnCancel = (Button) findViewById(R.id.btnCancel);
		m_btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// The Save listener reads m_etName only when it is clicked, so assigning the field here,
		// after that listener is set, still works.
		m_etName = (EditText) findViewById(R.id.etName);
		InputFilter FilterArray[] = new InputFilter[1];
		// Caps what can be typed at the maximum nickname length, the same upper bound that Save
		// checks.
		FilterArray[0] = new InputFilter.LengthFilter(cPlayer.NICKNAMECHARACTERS_MAX);
		m_etName.setFilters(FilterArray);
		m_etName.setText(sName);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		overridePendingTransition(R.anim.activityfadein, R.anim.activityfadeout);
	}
}
