/*
 * Tests the share screen against the local Facebook classes: login fills the profile table from
 * the runner's fixed profile, a post and logout go through the same Facebook object, and a runner
 * that fails shows its error as a toast.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.android.AsyncFacebookRunner;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends AppTestBase
{
	@Test
	public void shareScreenLogsInShowsProfilePostsAndLogsOut()
	{
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		idle(100);
		assertEquals("Please log in", text(a, R.id.tvHeader));

		a.findViewById(R.id.login).performClick();
		idle(100);
		// These values come from the fixed JSON profile that AsyncFacebookRunner returns for every
		// request. The label cells show each key followed by a colon.
		assertEquals("Welcome, Local Player", text(a, R.id.tvHeader));
		assertEquals("gender:", text(a, R.id.tvTable11));
		assertEquals("email:", text(a, R.id.tvTable21));
		assertEquals("player@localhost", text(a, R.id.tvTable22));
		assertEquals("updated_time:", text(a, R.id.tvTable61));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llFBInfo).getVisibility());

		a.findViewById(R.id.btnPostWall).performClick();
		idle(100);
		// dialog logs the action and post id before its parameters, so the first Facebook line is
		// "feed local_" with a number.
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.startsWith("feed local_"));

		a.findViewById(R.id.logout).performClick();
		idle(100);
		assertEquals("Please log in", text(a, R.id.tvHeader));
		assertEquals(View.VISIBLE, a.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void aFailedProfileRequestIsShown() throws Exception
	{
		// This replaces the runner that startServer set. Its request reports an IOException on the
		// caller's thread, and the null Facebook is never used because logout is not called.
		setStatic(ShareActivity.class, "m_AsyncRunner", new AsyncFacebookRunner(null) {
			@Override
			public void request(String _sGraphPath, RequestListener _listener)
			{
				_listener.onIOException(new IOException("Network is unreachable"), null);
			}
		});
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		a.findViewById(R.id.login).performClick();
		idle(100);
		// The screen shows the exception's message after "Error: ".
		assertEquals("Error: Network is unreachable", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOnTheViewScreenSignsInAndPostsTheRiddleWithItsAnswer()
	{
		// The riddle comes from another player's id because the server never serves a player their
		// own riddles.
		call("func", "submitnew", "pid", "b:other", "r", "What can travel around the world?", "a", "A stamp");
		RiddleShareActivity a = startAppAfterFirstRun();
		a.findViewById(R.id.btnView).performClick();
		ViewActivity v = started(a, ViewActivity.class);
		v.findViewById(R.id.btnShowAnswer).performClick();
		// The answer is revealed and the delay allowed to pass before sharing.
		idle(1100);
		v.findViewById(R.id.btnShare).performClick();
		idle(100);
		String log = ShadowLog.getLogsForTag("Facebook").toString();
		// The dialog logs each parameter as "feed key: value". The description holds the riddle
		// and its answer, joined by " - ".
		assertTrue(log, log.contains("feed description: What can travel around the world? - A stamp"));
		assertTrue(log, log.contains("feed caption: " + v.getString(R.string.postdescription)));
	}
}
