/*
 * Tests the start screen: the first launch creates a player id, shows the score table and asks for
 * a nickname. A later launch keeps the id without asking again. A server that cannot be reached
 * shows a dialog that can retry, and nicknames are checked, sent to the server and greeted.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import riddleserver.RiddleServer;

public class StartScreenTest extends AppTestBase
{
	@Test
	public void startShowsScoreAndTableAndAsksForANicknameTheFirstTimeOnly() throws Exception
	{
		RiddleShareActivity a = startApp();
		String pid = pid(a);
		// The id is "a:" followed by a 36-character UUID in lower-case hex with hyphens.
		assertTrue(pid.matches("a:[0-9a-f-]{36}"));
		assertEquals("Your score: 0", text(a, R.id.tvYourScore));
		assertEquals("Riddles you submitted:", text(a, R.id.tvTable11));
		assertEquals("Riddles you have rated:", text(a, R.id.tvTable51));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tlPlayerInfo).getVisibility());
		View btnView = a.findViewById(R.id.btnView);
		assertEquals(View.VISIBLE, btnView.getVisibility());
		// The button must have a height and its top must lie above the bottom of the window, so
		// the layout leaves it on screen.
		int[] onScreen = new int[2];
		btnView.getLocationInWindow(onScreen);
		assertTrue(btnView.getHeight() > 0);
		assertTrue(onScreen[1] < a.getWindow().getDecorView().getHeight());
		// Only the first launch opens the nickname screen. started fails if another activity was
		// opened instead.
		started(a, ChooseNameActivity.class);

		// The same player on a later start keeps its id and is not asked again.
		setStatic(RiddleShareActivity.class, "m_bFirstTime", true);
		RiddleShareActivity again = startApp();
		assertEquals(pid, pid(again));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aNetworkErrorShowsTheDialogAndRetryAsksAgain() throws Exception
	{
		int port = server.port();
		server.stop();
		RiddleShareActivity a = startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.tlPlayerInfo).getVisibility());

		// The restarted server must use the old port, because the app's URL names it. The negative
		// button sends the request again.
		server = RiddleServer.start(port);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(200);
		assertEquals("Your score: 0", text(a, R.id.tvYourScore));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tlPlayerInfo).getVisibility());
	}

	@Test
	public void aChosenNicknameIsSentAndGreeted() throws Exception
	{
		RiddleShareActivity a = startApp();
		ChooseNameActivity choose = started(a, ChooseNameActivity.class);
		((EditText) choose.findViewById(R.id.etName)).setText("  Riddler  ");
		choose.findViewById(R.id.btnSave).performClick();
		idle(100);
		assertTrue(choose.isFinishing());
		String pid = pid(a);
		assertTrue(call("func", "getplayer", "pid", pid).contains("<nickname>Riddler</nickname>"));

		// A new cPlayer and a first-time flag make the next launch read the player back from the
		// server, which is where the greeting's nickname comes from.
		cPlayer.g_cPlayer = new cPlayer();
		setStatic(RiddleShareActivity.class, "m_bFirstTime", true);
		startApp();
		assertEquals("Welcome back, Riddler", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNicknameUnderFourCharactersIsRefused() throws Exception
	{
		RiddleShareActivity a = startApp();
		ChooseNameActivity choose = started(a, ChooseNameActivity.class);
		EditText name = (EditText) choose.findViewById(R.id.etName);
		// " Bob " is 3 characters once trimmed, so the screen shows an error and the server's
		// nickname stays empty.
		name.setText(" Bob ");
		choose.findViewById(R.id.btnSave).performClick();
		idle(100);
		assertEquals("Your nickname must be 4 to 16 characters in length!", String.valueOf(name.getError()));
		String pid = pid(a);
		assertTrue(call("func", "getplayer", "pid", pid).contains("<nickname></nickname>"));
	}

	@Test
	public void aPlayerReplyWithoutATotalScoreIsNotAPlayerAndABrokenReplyEndsTheParse()
	{
		// parse returns false when totalscore is missing. A reply cut off after totalscore still
		// returns true.
		assertFalse(new cPlayer().parse("<player><nickname>Riddler</nickname><submitted>2</submitted></player>"));
		assertTrue(new cPlayer().parse("<player><nickname>Riddler</nickname><totalscore>12</totalscore></player>"));
		assertTrue(new cPlayer().parse("<player><totalscore>12</totalscore><"));
	}
}
