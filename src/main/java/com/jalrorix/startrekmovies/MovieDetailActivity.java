/*
 * Shows one movie's details from Repository, starting from the id in the "id" extra. Horizontal
 * swipes on the detail area or the poster step to the next or previous id. movieId is the shared
 * state, and updateView changes it only when a row is found. So a swipe past either end keeps the
 * current movie and plays the failure sound. The Wikipedia label opens the article named by the
 * tag that updateView stores on it.
 */
package com.jalrorix.startrekmovies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorix.startreklib.app.StarTrekActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MovieDetailActivity extends StarTrekActivity implements View.OnTouchListener
{
	private GestureDetector gestureDetector;
	private int movieId;

	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail);

		TextView txtTitle = findViewById(R.id.appTitle);
		txtTitle.setText(txtTitle.getText());

		TextView txtWiki = findViewById(R.id.wikipedia);
		txtWiki.setOnClickListener(v -> {
			playSound(R.raw.computer_work_beep);
			String wikiLink = "https://en.wikipedia.org/wiki/" + v.getTag();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(wikiLink));
			startActivity(intent);
		});

        gestureDetector = new GestureDetector(getApplicationContext(), new MyGestureDetector());
        setOnTouchListener(R.id.episodeDetail);
        setOnTouchListener(R.id.poster);

        Bundle extras = getIntent().getExtras(); 
		// Without extras, movieId stays 0, so the first lookup uses id 0.
		if (extras != null) 
			movieId = extras.getInt("id");

		updateView(movieId, 0);
    }

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e) 
		{
			// Returning true from onDown keeps the detector tracking the gesture, so onFling can
			// be reported.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			// A fling that drifts more than 250 px vertically is not treated as a horizontal
			// swipe.
			if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// Example: the finger moves from x=400 to x=300 (100 > 60) with velocityX -800 (|−800|
			// > 200), a left swipe, so the next id is shown. The mirror case shows the previous
			// id.
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				updateView(movieId + 1, 1);
			} 
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				updateView(movieId - 1, -1);
			}
			return false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// performClick keeps click handling reachable for accessibility; the touch is consumed
		// only if the detector reports it.
		v.performClick();
		return gestureDetector.onTouchEvent(event);
	}

	private void setOnTouchListener(int id)
	{
		View view = findViewById(id);
		view.setOnTouchListener(this);
	}

	/**
	 * direction is 1 for next, -1 for previous and 0 for the first load. It only picks the success
	 * sound, and 0 plays none.
	 */
	private void updateView(int id, int direction)
	{
		Repository repository = new Repository(this);
		repository.open();

		Movie movie = repository.getMovie(id);

		if(movie != null)
		{
			// movieId is set only on a hit, so swipes step from the last movie actually shown.
			movieId = id;

			setText(R.id.title, movie.Title);
			setText(R.id.length, String.format(Locale.US, "%d minutes", movie.Length));
			setText(R.id.budget, String.format(Locale.US, "$ %d million", movie.Budget));
			setText(R.id.boxoffice, String.format(Locale.US, "$ %d million",  movie.BoxOffice));
			setText(R.id.director, movie.Director);
			setText(R.id.producer, movie.Producer);
			setText(R.id.date, formatDate(movie.Date));
			setText(R.id.resume, movie.Resume);
			setPoster(movieId);

			View v = findViewById(R.id.wikipedia);
			// The click listener built in onCreate reads this tag to complete the Wikipedia URL.
			v.setTag(movie.Wikipedia);

			if (direction == 1)
				playSound(R.raw.keyok1);
			else if(direction == -1)
				playSound(R.raw.keyok2);
		}
		else
			playSound(R.raw.input_failed_clean);

		repository.close();
	}

	/**
	 * Converts a stored date, e.g. "2009-05-08", to "May 8, 2009". On a ParseException the input
	 * is returned unchanged.
	 */
	private String formatDate(String date)
	{
		String strFormat = "yyyy-MM-dd";
		SimpleDateFormat formatFrom = new SimpleDateFormat(strFormat, Locale.US);
		formatFrom.applyPattern(strFormat);

		strFormat = "MMMM d, yyyy";
		SimpleDateFormat formatTo = new SimpleDateFormat(strFormat, Locale.US);
		formatTo.applyPattern(strFormat);

        try {
            Date myDate = formatFrom.parse(date);

			if(myDate != null)
				date = formatTo.format(myDate);
        }
        catch (ParseException e) { }
        
		return date;
	}

	private void setText(int id, String text)
	{
		TextView textView = findViewById(id);
		textView.setText(text);
	}
	
	private void setPoster(int id) 
	{
		// Posters are mipmap resources named poster_<id>. getIdentifier returns 0 when no resource
		// has that name.
		String name = "poster_" + id;
		int resid = getResources().getIdentifier(name, "mipmap", getPackageName());

		ImageView imgPoster = findViewById(R.id.poster);
		imgPoster.setImageResource(resid);
	}
}
