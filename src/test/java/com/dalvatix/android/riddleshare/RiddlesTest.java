/*
 * Tests submitting, viewing, rating and reporting riddles. Riddles are seeded on the server under
 * another id, the app is driven through its buttons, and the results are read back with call, as
 * toasts or as the state of the screen.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import riddleserver.RiddleServer;

public class RiddlesTest extends AppTestBase
{
	private static final String RIDDLE1 = "What has keys but can't open locks?";
	private static final String RIDDLE2 = "What gets wetter the more it dries?";

	private SubmitActivity openSubmitScreen()
	{
		RiddleShareActivity a = startAppAfterFirstRun();
		a.findViewById(R.id.btnSubmitARiddle).performClick();
		return started(a, SubmitActivity.class);
	}

	private static void submit(SubmitActivity _s, String _riddle, String _answer)
	{
		((EditText) _s.findViewById(R.id.etRiddle)).setText(_riddle);
		((EditText) _s.findViewById(R.id.etAnswer)).setText(_answer);
		_s.findViewById(R.id.btnSubmit).performClick();
		idle(100);
	}

	private SubmitActivity openSubmit(String _riddle, String _answer)
	{
		SubmitActivity s = openSubmitScreen();
		submit(s, _riddle, _answer);
		return s;
	}

	@Test
	public void aSubmittedRiddleReachesTheServerAndTheScreenCloses()
	{
		// The spaces around the riddle must not reach the server, since the check below expects
		// the bare text inside the riddle element.
		SubmitActivity s = openSubmit("  " + RIDDLE1 + "  ", "A piano");
		assertEquals("Your riddle has been submitted. Thank you!", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		String seen = call("func", "viewriddle", "pid", "b:other");
		// The server escapes the apostrophe as &apos;, so the expected text is escaped the same
		// way.
		assertTrue(seen, seen.contains("<r>" + RIDDLE1.replace("'", "&apos;") + "</r><a>A piano</a>"));
	}

	@Test
	public void aShortRiddleIsRefusedAndNothingIsSent()
	{
		// A 16-character riddle with a one-letter answer is refused, and so is a 15-character
		// riddle with a six-letter answer. The final check proves that neither was stored.
		SubmitActivity s = openSubmit("Too short riddle", "A");
		assertEquals("Invalid riddle or answer! Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		s.findViewById(R.id.btnCancel).performClick();
		openSubmit("Fifteen chars..", "Answer");
		assertEquals("NONE FOUND", call("func", "viewriddle", "pid", "b:other"));
	}

	@Test
	public void aNetworkErrorKeepsTheSubmitScreenOpen()
	{
		SubmitActivity s = openSubmitScreen();
		// Stopping the server after the screen is open makes only the submit request fail.
		server.stop();
		submit(s, RIDDLE1, "A piano");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error"));
		assertFalse(s.isFinishing());
	}

	private ViewActivity openView()
	{
		// The server serves the first riddle this player has not seen, in submission order, so
		// RIDDLE1 comes before RIDDLE2.
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE1, "a", "A piano");
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE2, "a", "A towel");
		RiddleShareActivity a = startAppAfterFirstRun();
		a.findViewById(R.id.btnView).performClick();
		return started(a, ViewActivity.class);
	}

	@Test
	public void viewRevealRateNextUntilNoneAreLeft()
	{
		ViewActivity v = openView();
		assertEquals(RIDDLE1, text(v, R.id.tvRiddle));
		assertEquals(View.GONE, v.findViewById(R.id.tvAnswer).getVisibility());

		assertRevealsAfterTheDelay(v, "A piano");

		((RatingBar) v.findViewById(R.id.ratingBar1)).setRating(3.5f);
		v.findViewById(R.id.btnSubmitRating).performClick();
		idle(200);
		assertEquals("Number of ratings: 1 - Average : 3.5", text(v, R.id.tvRatings));
		assertEquals(View.VISIBLE, v.findViewById(R.id.tvSubmitThank).getVisibility());
		String pid = pid(v);
		// The rating is stored as 35 tenths. Asking with minrating 1 makes the server require at
		// least 10 tenths.
		assertTrue(call("func", "getfavorites", "pid", pid, "minrating", "1").contains("<rate>35</rate>"));
		// Viewing a riddle earns 1 point and rating it earns 2 more, which makes 3.
		assertTrue(call("func", "getplayer", "pid", pid).contains("<totalscore>3</totalscore>"));

		v.findViewById(R.id.btnNext).performClick();
		idle(200);
		assertEquals(RIDDLE2, text(v, R.id.tvRiddle));
		assertEquals(View.GONE, v.findViewById(R.id.tvAnswer).getVisibility());

		// Both riddles have been seen, so the server replies "NONE FOUND", and the screen shows
		// the toast and closes.
		v.findViewById(R.id.btnNext).performClick();
		idle(200);
		assertEquals("No more riddles to view right now!", ShadowToast.getTextOfLatestToast());
		assertTrue(v.isFinishing());
	}

	@Test
	public void theViewScreenStaysBusyWhileTheServerIsSlow() throws Exception
	{
		ViewActivity v = openView();
		// The thread holds the server's lock, which answer also takes, so the app's next request
		// waits until release is counted down or 5 seconds pass.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		Thread slow = new Thread(() -> {
			synchronized (server) {
				held.countDown();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		slow.start();
		// Waiting here makes sure the lock is held before the click sends the request.
		held.await();
		v.findViewById(R.id.btnNext).performClick();
		// idleFor is called directly because idle would join the blocked cNetwork thread and wait
		// out the hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, v.findViewById(R.id.busy_bar).getVisibility());
		release.countDown();
		// Once released, the waiting request completes, and idle joins it and applies the reply.
		idle(100);
		assertEquals(RIDDLE2, text(v, R.id.tvRiddle));
	}

	@Test
	public void aBrokenRiddleReplyShowsWhatCameBeforeTheBreak()
	{
		ViewActivity v = openView();
		// The reply breaks off after the riddle text, yet the riddle is still shown.
		v.networkListenerResult(cNetwork.NETWORKSTATUS.VIEWRIDDLE, "<riddle><rid>2</rid><r>" + RIDDLE2 + "</r><");
		assertEquals(RIDDLE2, text(v, R.id.tvRiddle));
	}

	@Test
	public void aFailedFetchIsMadeAgainWhenTheViewScreenReopens() throws Exception
	{
		RiddleShareActivity a = startAppAfterFirstRun();
		int port = server.port();
		server.stop();
		a.findViewById(R.id.btnView).performClick();
		// The fetch fails while the server is down, so the view screen closes at once.
		assertTrue(started(a, ViewActivity.class).isFinishing());

		// The new server must use the old port, because the app's URL still names it.
		server = RiddleServer.start(port);
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE1, "a", "A piano");
		a.findViewById(R.id.btnView).performClick();
		assertEquals(RIDDLE1, text(started(a, ViewActivity.class), R.id.tvRiddle));
	}

	@Test
	public void aReportSendsTheRiddleIdAndOneBitForEachCheckedBox()
	{
		ViewActivity v = openView();
		clickMenu(v, R.id.menu_reportriddle);
		ReportRiddleActivity r = started(v, ReportRiddleActivity.class);
		View send = r.findViewById(R.id.btnSendReport);
		// Send is enabled only while a box is checked. Unchecking cb002 disables it again.
		assertFalse(send.isEnabled());
		r.findViewById(R.id.cb002).performClick();
		assertTrue(send.isEnabled());
		r.findViewById(R.id.cb002).performClick();
		assertFalse(send.isEnabled());
		r.findViewById(R.id.cb002).performClick();
		r.findViewById(R.id.cb004).performClick();
		send.performClick();
		idle(100);
		assertTrue(r.isFinishing());
		// The server records each report as "pid rid bits", so this is one report for riddle 1.
		assertEquals("[" + pid(v) + " 1 10]", server.reports.toString());
	}
}
