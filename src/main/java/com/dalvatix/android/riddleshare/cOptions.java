/*
 * Reads and writes the app's settings in the default SharedPreferences: three display colours,
 * whether ads show and a one-time nickname prompt. initContext must be called before any other
 * method, since every method uses m_context or m_prefs. One shared instance serves the whole app.
 * Each setter commits its value synchronously.
 */
package com.dalvatix.android.riddleshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class cOptions
{
	public static cOptions g_Options = new cOptions();
	
	private Context m_context;
	private SharedPreferences m_prefs;
	
	/**
	 * getPref uses the cached m_prefs, while the other methods fetch the default preferences from
	 * m_context on each call. Both refer to the same preferences.
	 */
	public void initContext(Context _context)
	{
		m_context = _context;
		m_prefs = PreferenceManager.getDefaultSharedPreferences(_context);
	}
	
	private String getPref(String _sName, String _default)
	{
		return m_prefs.getString(_sName, _default);
	}
	
	/**
	 * Returns true at most once. Only when the nickname is shorter than 3 characters is the flag
	 * read (default true) and then set to false. For example, with nickname "Al" the first call
	 * gives true and the next gives false. A nickname of 3 or more characters gives false without
	 * touching the flag.
	 */
	public boolean getPromptForNicknameFirstTime()
	{
		boolean val = false;
		if(cPlayer.g_cPlayer.nickname.length() < 3)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
			val = prefs.getBoolean("PromptForNicknameFirstTime", true);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("PromptForNicknameFirstTime", false);
			edit.commit();
		}
		return val;
	}
	
	/**
	 * A fixed 1000, not stored in the preferences.
	 */
	public int getShowAnswerDelay()
	{
		return 1000;
	}
	
	public int getRiddleTextColor()
	{
		// The colours are ARGB ints, so the leading FF in each default makes it fully opaque.
		return PreferenceManager.getDefaultSharedPreferences(m_context).getInt("RiddleTextColor", 0xFFFFFFCC); // default whitish
	}
	
	public void setRiddleTextColor(int _iColor)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("RiddleTextColor", _iColor);
		// commit writes the value to storage before returning, so a getter called right afterwards
		// sees it.
		editor.commit();
	}
	
	public int getAnswerTextColor()
	{
		return PreferenceManager.getDefaultSharedPreferences(m_context).getInt("AnswerTextColor", 0xFFFFCCFF); // default light pink
	}
	
	public void setAnswerTextColor(int _iColor)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AnswerTextColor", _iColor);
		editor.commit();
	}
	
	public int getListBackgroundColor()
	{
		return PreferenceManager.getDefaultSharedPreferences(m_context).getInt("ListBackgroundColor", 0xFF000000); // default black
	}
	
	public void setListBackgroundColor(int _iColor)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ListBackgroundColor", _iColor);
		editor.commit();
	}

	public boolean getShowAds()
	{
		// A stored DeveloperCode that matches this constant turns ads off, whatever ShowAds holds.
		if(getPref("DeveloperCode", "").contentEquals("YOUR_DEVELOPER_CODE"))
		{
			return false;
		}
		// Otherwise ads show unless ShowAds has been set to false.
		return PreferenceManager.getDefaultSharedPreferences(m_context).getBoolean("ShowAds", true);
	}
	
	public void setShowAds(boolean _b)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ShowAds", _b);
		editor.commit();
	}
}
