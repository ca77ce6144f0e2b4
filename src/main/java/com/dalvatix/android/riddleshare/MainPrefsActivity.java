/*
 * Settings screen built from the prefs_main XML. Tapping the nickname entry opens
 * ChooseNameActivity, and onResume rewrites that entry's summary so a name chosen there shows on
 * return. The two text-color entries open a color picker seeded with the current color from
 * cOptions.g_Options and write the picked color back on OK. m_ColorPickMode carries which color is
 * being edited from showColorPicker to the dialog callback. The DeveloperCode entry accepts every
 * change.
 */
package com.dalvatix.android.riddleshare;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class MainPrefsActivity extends PreferenceActivity
{
	//THE color pick modes
	private enum COLORPICKMODE
	{
		RIDDLETEXT, ANSWERTEXT
	}
	/**
	 * Set before the dialog opens and read again in onOk to decide which setting receives the
	 * color.
	 */
	private COLORPICKMODE		m_ColorPickMode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_main);
	
		//NICKNAME
		Preference prefNickname = findPreference("Nickname");
		prefNickname.setOnPreferenceClickListener(new OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference)
			{
				Intent intent = new Intent(MainPrefsActivity.this, ChooseNameActivity.class);
		        // Only launches the chooser; the new nickname is picked up in onResume when this
		        // screen returns.
		        startActivity(intent);

		        //return true to say we handled it
				return true;
			}
		});
		

		//RIDDLE TEXT COLOR
		Preference prefRiddleTextColor = findPreference("RiddleTextColor");
		prefRiddleTextColor.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				showColorPicker(COLORPICKMODE.RIDDLETEXT);
				return true;
			}
		});

		//ANSWER TEXT COLOR
		Preference prefAnswerTextColor = findPreference("AnswerTextColor");
		prefAnswerTextColor.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				showColorPicker(COLORPICKMODE.ANSWERTEXT);
				return true;
			}
		});

		//DeveloperCode
		Preference prefDeveloperCode = findPreference("DeveloperCode");
		prefDeveloperCode.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Returning true lets the preference framework store the new value; false would
				// discard it.
				return true;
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

		//NICKNAME
		Preference prefNickname = findPreference("Nickname");
		String _sNickname = cPlayer.g_cPlayer.nickname;
		// Names shorter than cPlayer.NICKNAMECHARACTERS_MIN show a placeholder in the summary
		// instead of the raw value.
		if (_sNickname.length() < cPlayer.NICKNAMECHARACTERS_MIN) _sNickname = "<no nickname>";
		prefNickname.setSummary("This will be displayed for all to see in the leaderboards.\n\"" + _sNickname + "\"");
		
	}

	
	private void showColorPicker(COLORPICKMODE _mode)
	{
		m_ColorPickMode = _mode;
		// Stays 0 only if neither case matches, which both enum values rule out.
		int _iInitialColor = 0;
		switch(m_ColorPickMode)
		{
		case RIDDLETEXT:
			_iInitialColor = cOptions.g_Options.getRiddleTextColor();
			break;
		case ANSWERTEXT:
			_iInitialColor = cOptions.g_Options.getAnswerTextColor();
			break;
		}
		
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, _iInitialColor, new OnAmbilWarnaListener()
		{
			public void onOk(AmbilWarnaDialog dialog, int color)
			{
				switch(m_ColorPickMode)
				{
				case RIDDLETEXT:
					cOptions.g_Options.setRiddleTextColor(color);
					break;
				case ANSWERTEXT:
					cOptions.g_Options.setAnswerTextColor(color);
					break;
				}
			}
			// Cancelling leaves both stored colors unchanged.
			public void onCancel(AmbilWarnaDialog dialog)
			{
				// cancel was selected by the user
			}
		});
		dialog.show();
	}

}
