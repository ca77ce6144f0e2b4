/*
 * Tests favorites: riddles the player rated, either on the view screen or directly on the server,
 * appear in the list with their rating. A row or the random button opens the favorite view, and an
 * empty reply or one cut off partway is handled.
 */
package com.dalvatix.android.riddleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

public class FavoritesTest extends AppTestBase
{
	/**
	 * Both riddles are submitted under "b:other", unlike the app's own "a:" id, so the server
	 * serves them to the app's player.
	 */
	private static final String RIDDLE1 = "What has a neck but no head?";
	private static final String RIDDLE2 = "What has hands but cannot clap?";

	private FavoritesListActivity openFavorites(RiddleShareActivity _a)
	{
		_a.findViewById(R.id.btnFavorites).performClick();
		return started(_a, FavoritesListActivity.class);
	}

	@Test
	public void riddlesRatedInTheViewScreenAreListedAndOpen()
	{
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE1, "a", "A bottle");
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE2, "a", "A clock");
		RiddleShareActivity a = startAppAfterFirstRun();
		a.findViewById(R.id.btnView).performClick();
		ViewActivity v = started(a, ViewActivity.class);
		// The server stores ratings in tenths, so 3.5 and 5 stars become 35 and 50, and the list
		// shows them again as 3.5 and 5.0.
		for (float stars : new float[] { 3.5f, 5f }) {
			v.findViewById(R.id.btnShowAnswer).performClick();
			idle(1100);
			((RatingBar) v.findViewById(R.id.ratingBar1)).setRating(stars);
			v.findViewById(R.id.btnSubmitRating).performClick();
			idle(200);
			v.findViewById(R.id.btnNext).performClick();
			idle(200);
		}
		v.finish();

		FavoritesListActivity list = openFavorites(a);
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		// Robolectric creates no row views for a ListView until populateItems runs, so without it
		// getChildCount would be 0.
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getChildCount());
		// Rows follow the server's riddle order, which is submission order, so RIDDLE1 comes
		// first.
		assertEquals("3.5", text(lv.getChildAt(0), R.id.tvRating));
		assertEquals(RIDDLE1, text(lv.getChildAt(0), R.id.tvRiddle));
		assertEquals("5.0", text(lv.getChildAt(1), R.id.tvRating));
		assertEquals(View.GONE, list.findViewById(R.id.tvEmpty).getVisibility());

		// A tap at height 1 on the second row opens that row's riddle, RIDDLE2.
		touch(lv.getChildAt(1), 1);
		FavoriteViewActivity fav = started(list, FavoriteViewActivity.class);
		assertEquals(RIDDLE2, text(fav, R.id.tvRiddle));

		list.findViewById(R.id.btnRandom).performClick();
		fav = started(list, FavoriteViewActivity.class);
		String shown = text(fav, R.id.tvRiddle);
		// The random pick may be either riddle, so both are accepted.
		assertTrue(shown, shown.equals(RIDDLE1) || shown.equals(RIDDLE2));
	}

	@Test
	public void aPlayerWhoRatedNoneSeesTheEmptyText()
	{
		FavoritesListActivity list = openFavorites(startAppAfterFirstRun());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());
		assertEquals(0, ((ListView) list.findViewById(R.id.ListView01)).getCount());
	}

	@Test
	public void aBrokenFavoritesReplyListsTheRiddlesBeforeTheBreak()
	{
		FavoritesListActivity list = openFavorites(startAppAfterFirstRun());
		// The reply is fed straight to the listener and breaks off after one complete entry. That
		// entry, rated 40 tenths, is still listed.
		list.networkListenerResult(cNetwork.NETWORKSTATUS.GOTFAVORITES,
			"<favorites><f><r>" + RIDDLE1 + "</r><a>A bottle</a><rate>40</rate></f><");
		assertEquals(1, ((ListView) list.findViewById(R.id.ListView01)).getCount());
	}

	@Test
	public void theFavoriteViewRevealsAfterTheDelayAndNextWraps()
	{
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE1, "a", "A bottle");
		call("func", "submitnew", "pid", "b:other", "r", RIDDLE2, "a", "A clock");
		RiddleShareActivity a = startAppAfterFirstRun();
		// Rating through the server with the app's player id makes these riddles favorites without
		// any view. The ids 1 and 2 are their submission order.
		for (String rid : new String[] { "1", "2" }) {
			call("func", "rateriddle", "pid", pid(a), "rid", rid, "rating", "40");
		}
		FavoritesListActivity list = openFavorites(a);
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		shadowOf(lv).populateItems();
		touch(lv.getChildAt(0), 1);
		FavoriteViewActivity fav = started(list, FavoriteViewActivity.class);
		assertEquals(RIDDLE1, text(fav, R.id.tvRiddle));
		assertEquals(View.GONE, fav.findViewById(R.id.tvAnswer).getVisibility());

		assertRevealsAfterTheDelay(fav, "A bottle");

		// Next shows the following favorite with its answer hidden again. Next from the last one
		// wraps round to the first.
		fav.findViewById(R.id.btnNext).performClick();
		assertEquals(RIDDLE2, text(fav, R.id.tvRiddle));
		assertEquals(View.GONE, fav.findViewById(R.id.tvAnswer).getVisibility());
		fav.findViewById(R.id.btnShowAnswer).performClick();
		idle(1100);
		fav.findViewById(R.id.btnNext).performClick();
		assertEquals(RIDDLE1, text(fav, R.id.tvRiddle));
	}
}
