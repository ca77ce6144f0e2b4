/*
 * Tests screens that show a server page in a WebView. loadedPage waits for the HTML to load, and
 * the tests check the leaderboard order and the help text.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class PagesTest extends AppTestBase
{
	/** Lets the page task run in the background and post its result. */
	private static String loadedPage(Activity _a) throws InterruptedException
	{
		ShadowWebView web = shadowOf((WebView) _a.findViewById(R.id.webkitWebView1));
		// The page task is not joined by idle, so this loop really sleeps, up to 100 times 50 ms,
		// about 5 seconds. If nothing loads, getLastLoadData stays null and the return line
		// throws.
		for (int i = 0; i < 100 && web.getLastLoadData() == null; i++) {
			Thread.sleep(50);
			idle(10);
		}
		return web.getLastLoadData().data;
	}

	@Test
	public void leaderboardsShowThePlayersInScoreOrder() throws Exception
	{
		// The server gives 10 points per submitted riddle, so Carol with two riddles has 20 and
		// Alice has 10. The app's own player has 0 and no nickname, and is known to the server
		// from the start screen's request.
		call("func", "setnickname", "pid", "b:alice", "nn", "Alice");
		call("func", "submitnew", "pid", "b:alice", "r", "What runs but never walks?", "a", "A river");
		call("func", "setnickname", "pid", "b:carol", "nn", "Carol");
		call("func", "submitnew", "pid", "b:carol", "r", "What has one eye but cannot see?", "a", "A needle");
		call("func", "submitnew", "pid", "b:carol", "r", "What goes up but never comes down?", "a", "Your age");
		RiddleShareActivity a = startAppAfterFirstRun();
		a.findViewById(R.id.btnLeaderboards).performClick();
		String page = loadedPage(started(a, LeaderboardsActivity.class));
		// Checking index pairs proves the rows are sorted by score, highest first.
		assertTrue(page, page.indexOf("Carol</td><td>20") < page.indexOf("Alice</td><td>10"));
		assertTrue(page, page.indexOf("Alice</td><td>10") < page.indexOf("(no nickname)</td><td>0"));
	}

	@Test
	public void helpFromTheMenuShowsTheHelpPage() throws Exception
	{
		RiddleShareActivity a = startAppAfterFirstRun();
		clickMenu(a, R.id.menu_help);
		String page = loadedPage(started(a, HelpActivity.class));
		assertTrue(page, page.contains("How to play"));
	}
}
