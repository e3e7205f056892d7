/*
 * Records every MediaPlayer the app creates, in creation order, so tests can read back which raw
 * sounds played; played() drains that record.
 */
package com.jalrorix.startrekmovies;

import android.widget.ListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

// What both screens' tests share: the list, and the sounds that the app plays
abstract class ScreenTest
{
	final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void recordSounds()
	{
		// Gives every source default media info, so shadowed players can be created for any sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	static ListView list(MainActivity activity)
	{
		return activity.findViewById(R.id.listView1);
	}

	static void click(ListView list, int position)
	{
		// Fires the list's item click for a position without passing a row view.
		list.performItemClick(null, position, 0);
	}

	List<Integer> played()
	{
		List<Integer> ids = new ArrayList<>();
		for (ShadowMediaPlayer sound : sounds)
			ids.add(sound.getSourceResId());
		sounds.clear();
		return ids;
	}
}
