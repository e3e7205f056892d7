/*
 * Checks the detail screen reached from the list: the fields it fills for a movie, swiping to the
 * next movie with its sounds, and the Wikipedia link. Every test enters through open(), so the
 * detail activity gets exactly the intent the list builds, and the recorded sounds start empty.
 */
package com.jalrorix.startrekmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest extends ScreenTest
{
	// Opens the detail screen as a tap on the list does
	MovieDetailActivity open(int position)
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(list(main), position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Drops the sound of the list tap, so tests see only the detail screen's own sounds.
		sounds.clear();
		return Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
	}

	static String text(MovieDetailActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void swipeLeft(View view)
	{
		// Drags 200 pixels leftward along y = 100, from x 250 through 150 to 50, within 40
		// milliseconds.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void showsTheMovieTappedOnTheList()
	{
		// Position 10 is the eleventh movie.
		MovieDetailActivity activity = open(10);

		assertEquals("Star Trek", text(activity, R.id.title));
		assertEquals("127 minutes", text(activity, R.id.length));
		assertEquals("$ 150 million", text(activity, R.id.budget));
		assertEquals("$ 386 million", text(activity, R.id.boxoffice));
		assertEquals("J. J. Abrams", text(activity, R.id.director));
		assertEquals("J. J. Abrams, Damon Lindelof", text(activity, R.id.producer));
		assertEquals("May 8, 2009", text(activity, R.id.date));
		assertNotNull(((ImageView) activity.findViewById(R.id.poster)).getDrawable());
	}

	@Test
	public void aSwipeShowsTheNextMovieAndStopsAtTheLast()
	{
		// Position 11 is the second-to-last movie, so one swipe reaches the last and a second
		// finds nothing further.
		MovieDetailActivity activity = open(11);

		swipeLeft(activity.findViewById(R.id.episodeDetail));
		assertEquals("Star Trek Beyond", text(activity, R.id.title));
		assertEquals(List.of(R.raw.keyok1), played());

		// The poster takes the swipe too; at the last movie the title stays and the failure sound
		// plays.
		swipeLeft(activity.findViewById(R.id.poster));
		assertEquals("Star Trek Beyond", text(activity, R.id.title));
		assertEquals(List.of(R.raw.input_failed_clean), played());
	}

	@Test
	public void wikipediaOpensTheMoviesArticle()
	{
		// Position 12 is the last movie, Star Trek Beyond.
		MovieDetailActivity activity = open(12);

		activity.findViewById(R.id.wikipedia).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://en.wikipedia.org/wiki/Star_Trek_Beyond"), intent.getData());
		assertEquals(List.of(R.raw.computer_work_beep), played());
	}
}
