package com.jalrorix.startreklib.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Base of the app's screens: plays their sounds while the audio setting is on.
 */
public class StarTrekActivity extends Activity
{
	// One setting for every screen: the list toggles it, the detail screen plays by it.
	private static boolean audio = true;

	/**
	 * A missing key counts as audio on, so a first launch plays sounds.
	 */
	protected void loadSettings()
	{
		audio = getSettings().getBoolean("audio", true);
	}

	protected void saveSettings()
	{
		getSettings().edit().putBoolean("audio", audio).apply();
	}

	protected void toggleAudio()
	{
		audio = !audio;
	}

	protected void playSound(int rawId)
	{
		if (!audio)
			return;

		// null where the host cannot play the sound; the screen goes on without it.
		MediaPlayer player = MediaPlayer.create(this, rawId);
		if (player == null)
			return;

		// Nothing else keeps the player, so it releases itself when the sound ends.
		player.setOnCompletionListener(MediaPlayer::release);
		player.start();
	}

	private SharedPreferences getSettings()
	{
		return getSharedPreferences("settings", MODE_PRIVATE);
	}
}
