/*
 * Drives MainActivity under Robolectric and checks what a user sees: the movie list read from the
 * bundled database, the audio toggle kept across launches, and the banner and greeting that offer
 * the series app. Each test builds fresh activities, and the sound helpers and list lookup come
 * from ScreenTest. Package manager state is set up before the activity is built, because the
 * screen reads it when it starts.
 */
package com.jalrorix.startrekmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest
{
	static final String MARKET = "market://details?id=com.jalrorix.startrekseries";

	@Test
	public void launchListsTheMoviesInOrderThenTheAudioToggle()
	{
		ListView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());

		// Thirteen movies with ids 1 to 13 in list order, then one extra row at position 13 that
		// carries the audio toggle.
		assertEquals(14, list.getCount());
		for (int i = 0; i < 13; i++)
			assertEquals(i + 1, (int) ((Movie) list.getItemAtPosition(i)).Id);
		assertEquals("Star Trek: The Motion Picture", ((Movie) list.getItemAtPosition(0)).Title);
		assertEquals("Star Trek Beyond", ((Movie) list.getItemAtPosition(12)).Title);
		assertEquals("Toggle audio", ((Movie) list.getItemAtPosition(13)).Title);
	}

	@Test
	public void anOlderInstalledDatabaseIsReplaced()
	{
		String path = RuntimeEnvironment.getApplication().getDatabasePath("startrekmovies.db").getPath();
		new java.io.File(path).getParentFile().mkdirs();
		// Plants an installed database at version 3 holding a single row; the launch must swap it
		// for the bundled copy, so the count is 14, not 1, and the first title is the real one.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE Movie (_id INTEGER PRIMARY KEY, Title TEXT)");
		old.execSQL("INSERT INTO Movie VALUES (1, 'Old')");
		old.setVersion(3);
		old.close();

		ListView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());

		assertEquals(14, list.getCount());
		assertEquals("Star Trek: The Motion Picture", ((Movie) list.getItemAtPosition(0)).Title);
	}

	@Test
	public void theAudioToggleSilencesTheAppAcrossLaunches()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = list(controller.get());

		click(list, 0);
		// played() empties the record, so each assertion sees only the sounds made since the last
		// call.
		assertEquals(List.of(R.raw.computerbeep_50), played());

		// Row 13 is the toggle; after it, a movie tap makes no sound.
		click(list, 13);
		click(list, 0);
		assertEquals(List.of(), played());

		// Silence must hold in a fresh activity after the first one is destroyed.
		controller.pause().stop().destroy();
		click(list(Robolectric.buildActivity(MainActivity.class).setup().get()), 0);
		assertEquals(List.of(), played());
	}

	@Test
	public void withoutTheSeriesAppTheBannerAndGreetingOfferIt()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.support).getVisibility());

		AlertDialog greeting = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		greeting.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the button click queued on the main thread before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(greeting.isShowing());
	}

	@Test
	public void withoutAStoreAppTheBannerOpensTheWebPage()
	{
		// With checkActivities on, Robolectric starts only intents that something resolves; only
		// the web URL gets a handler, so the store link cannot open and the banner must fall back
		// to the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalrorix.startrekseries"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.findViewById(R.id.support).performClick();

		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void aTickedCheckboxKeepsTheGreetingAway()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog greeting = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) greeting.findViewById(R.id.checkbox)).setChecked(true);
		// Forgets the first greeting, so a null afterwards means the second launch showed none.
		ShadowAlertDialog.reset();

		Robolectric.buildActivity(MainActivity.class).setup();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withTheSeriesAppThereIsNoBannerNorGreeting()
	{
		PackageInfo series = new PackageInfo();
		series.packageName = "com.jalrorix.startrekseries";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(series);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(View.GONE, activity.findViewById(R.id.support).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
