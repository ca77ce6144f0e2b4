/*
 * Opens the settings from the start screen's menu and sets the nickname, riddle text colour and
 * developer code. It checks each value where the app keeps it, then checks that the riddle screen
 * uses the chosen colour.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase
{
	/** Taps the preference at _position in the settings list. */
	private static void tapPreference(MainPrefsActivity _prefs, int _position)
	{
		// Positions are rows of the preference list, so adding or moving a preference changes
		// which one a number taps.
		_prefs.getPreferenceScreen().onItemClick(null, null, _position, 0);
		idle(100);
	}

	@Test
	public void settingsChooseTheNicknameColourAndDeveloperCode()
	{
		// The riddle comes from another player so the view screen at the end has one to show.
		call("func", "submitnew", "pid", "b:other", "r", "What has many teeth but cannot bite?", "a", "A comb");
		RiddleShareActivity a = startAppAfterFirstRun();
		clickMenu(a, R.id.menu_settings);
		ActivityController<MainPrefsActivity> controller =
			Robolectric.buildActivity(MainPrefsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		MainPrefsActivity prefs = controller.get();
		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(prefs);

		// Nickname
		tapPreference(prefs, 0);
		ChooseNameActivity choose = started(prefs, ChooseNameActivity.class);
		((EditText) choose.findViewById(R.id.etName)).setText("Sphinx");
		choose.findViewById(R.id.btnSave).performClick();
		idle(100);
		// Pausing and resuming is what makes the screen show the new nickname in its summary.
		controller.pause().resume();
		assertTrue(String.valueOf(prefs.findPreference("Nickname").getSummary()).endsWith("\"Sphinx\""));

		// Riddle text colour: the picker's hue bar, touched halfway down, turns the default
		// 0xFFFFFFCC to the same saturation and value at hue 180.
		tapPreference(prefs, 1);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		touch(hue, hue.getMeasuredHeight() / 2f);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		// 0 is only the default for a missing key, so a colour that was never saved fails the
		// check.
		assertEquals(0xFFCCFFFF, stored.getInt("RiddleTextColor", 0));

		// Developer code
		tapPreference(prefs, 3);
		((EditTextPreference) prefs.findPreference("DeveloperCode")).getEditText().setText("1234");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("1234", stored.getString("DeveloperCode", ""));

		// The riddle screen draws the riddle in the chosen colour.
		a.findViewById(R.id.btnView).performClick();
		ViewActivity v = started(a, ViewActivity.class);
		assertEquals(0xFFCCFFFF, ((TextView) v.findViewById(R.id.tvRiddle)).getCurrentTextColor());
	}
}
