/*
 * Base for the app's Robolectric tests. Each test gets a new server with empty in-memory data, so
 * nothing carries over between tests. Activities are built through startApp or started, then idle
 * advances the main looper and waits for cNetwork threads so replies are applied before any
 * assertion. call reaches the same server object directly to seed riddles or read state back.
 * startServer runs before any test code, so server is never null inside a test, and stopServer
 * stops whichever server the field holds when the test ends.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import riddleserver.RiddleServer;

/**
 * Runs the app in Robolectric against the riddle server stand-in, started on a free port and
 * named by the riddleshare.url setting. The app's static state is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * Tests may stop this server and assign a new one on the same port, because the app's URL was
	 * fixed with that port when the test started.
	 */
	protected RiddleServer server;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 asks the system for a free port, so each test gets its own server and tests
		// cannot collide over a port.
		server = RiddleServer.start(0);
		// This is set before any activity is built, so the app's first request already goes to
		// this port.
		System.setProperty("riddleshare.url", "http://127.0.0.1:" + server.port() + "/");
		// These statics outlive a single test, so each is given a starting value here; otherwise
		// one test's flags, riddle and player would leak into the next.
		setStatic(RiddleShareActivity.class, "m_bFirstTime", true);
		setStatic(ViewActivity.class, "m_bPleaseRefresh", true);
		setStatic(ViewActivity.class, "m_cRiddle", new cRiddle());
		setStatic(FavoritesListActivity.class, "m_bPleaseSkipRefresh", false);
		cPlayer.g_cPlayer = new cPlayer();
		cFacebookPoster.g_cFacebookPoster = new cFacebookPoster();
		// A new Facebook and a runner wrapping that same object mean a sign-in from an earlier
		// test is gone, and the runner's logout ends this object's session.
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		setStatic(ShareActivity.class, "m_Facebook", facebook);
		setStatic(ShareActivity.class, "m_AsyncRunner", new AsyncFacebookRunner(facebook));
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * Reflection with setAccessible reaches private statics, and the null target works because the
	 * field is static. A renamed field makes getDeclaredField throw NoSuchFieldException, so the
	 * names must match the app.
	 */
	static void setStatic(Class<?> _class, String _name, Object _value) throws Exception
	{
		Field f = _class.getDeclaredField(_name);
		f.setAccessible(true);
		f.set(null, _value);
	}

	/** Starts the manifest's launcher activity and lets its first request run. */
	protected RiddleShareActivity startApp()
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.dalvatix.android.riddleshare");
		RiddleShareActivity activity = Robolectric.buildActivity(RiddleShareActivity.class, launcher).setup().get();
		// Gives the start screen's first request time to finish and its reply time to be applied
		// before the caller looks at the screen.
		idle(2100);
		return activity;
	}

	/** Starts the app for a player who has been asked for a nickname before. */
	protected RiddleShareActivity startAppAfterFirstRun()
	{
		// commit writes the preference synchronously, so the activity already reads false when it
		// starts and does not open the nickname screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("PromptForNicknameFirstTime", false).commit();
		return startApp();
	}

	protected static String pid(Activity _a)
	{
		// Gives "" until the app has stored an id for its player.
		return _a.getSharedPreferences("ridd", Context.MODE_PRIVATE).getString("sUUID", "");
	}

	/** Inflates the activity's options menu and selects the item, as a tap on it does. */
	protected static void clickMenu(Activity _a, int _id)
	{
		// RoboMenu is an in-memory menu. If the activity does not add _id, findItem returns null,
		// and that null is passed on to onOptionsItemSelected.
		Menu menu = new RoboMenu(_a);
		_a.onCreateOptionsMenu(menu);
		_a.onOptionsItemSelected(menu.findItem(_id));
	}

	protected static String text(View _root, int _id)
	{
		// Throws ClassCastException if _id is not a TextView, and NullPointerException if _root
		// has no view with that id.
		return ((TextView) _root.findViewById(_id)).getText().toString();
	}

	protected static String text(Activity _a, int _id)
	{
		return text(_a.getWindow().getDecorView(), _id);
	}

	/** A finger put down and lifted at height _y of the view. */
	protected static void touch(View _v, float _y)
	{
		// Down and up share one timestamp and x = 1, so the gesture counts as a tap near the left
		// edge at height _y.
		long t = SystemClock.uptimeMillis();
		_v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, _y, 0));
		_v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, _y, 0));
	}

	/** Show answer reveals the answer only once the delay has passed. */
	protected static void assertRevealsAfterTheDelay(Activity _a, String _answer)
	{
		_a.findViewById(R.id.btnShowAnswer).performClick();
		// 500 ms is too early for the answer and 1100 ms in total is late enough, which places the
		// reveal delay between the two.
		idle(500);
		assertEquals(View.GONE, _a.findViewById(R.id.tvAnswer).getVisibility());
		idle(600);
		assertEquals(View.VISIBLE, _a.findViewById(R.id.tvAnswer).getVisibility());
		assertEquals(_answer, text(_a, R.id.tvAnswer));
	}

	/**
	 * Runs the main looper for _ms, letting each request that cNetwork runs in the background end
	 * on the way.
	 */
	protected static void idle(long _ms)
	{
		// Advances in 10 ms steps, and the last step takes only what is left: idle(25) runs steps
		// of 10, 10 and 5 ms.
		for (long step = 0; step < _ms; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, _ms - step)));
			// Joining every live thread named cNetwork makes a request started during this step
			// finish first, and the idle() after it then runs the reply the request posted back.
			// If such a thread blocks, this join blocks with it.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().equals("cNetwork")) {
					try {
						t.join();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that _from asked for, checking that it is of the class expected. */
	protected static <T extends Activity> T started(Activity _from, Class<T> _class)
	{
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be taken only once. With nothing queued it gives null, and getComponent then throws.
		Intent intent = shadowOf(_from).getNextStartedActivity();
		assertEquals(_class.getName(), intent.getComponent().getClassName());
		// The activity is built from the same intent so it receives the caller's extras, and its
		// first request gets 1500 ms to finish.
		T activity = Robolectric.buildActivity(_class, intent).setup().get();
		idle(1500);
		return activity;
	}

	/** Calls the server directly, as another player would. */
	protected String call(String... _keysAndValues)
	{
		// Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and for a
		// repeated key the last value wins.
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < _keysAndValues.length; i += 2) {
			form.put(_keysAndValues[i], _keysAndValues[i + 1]);
		}
		// This skips HTTP and charset decoding, but answer is synchronized on the server, so it
		// waits for any other holder of that lock.
		return server.answer(form);
	}
}
