/*
 * Reads movies from the SQLite file startrekmovies.db through the library Database base class.
 * onCreate and onUpgrade do nothing, so no schema is built here. getMovies feeds the list screen
 * with ids and titles. getMovie returns a full row, or null when the id has no row.
 */
package com.jalrorix.startrekmovies;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrorix.startreklib.database.Database;
import com.jalrorix.startreklib.database.Reader;

import java.util.ArrayList;
import java.util.List;

public class Repository extends Database
{
	private static final String DB_NAME = "startrekmovies.db";
	private static final int DB_VERSION = 4;

	public Repository(Context context) 
	{
		super(context, DB_NAME, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) { }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	public List<Movie> getMovies()
	{
		List<Movie> movies = new ArrayList<>();

		// With no ORDER BY, the list order is whatever SQLite returns.
		Reader reader = query("SELECT _id, Title FROM Movie");

		while (reader.read())
		{
			Movie movie = new Movie();
			// Column indexes follow the SELECT order: 0 is _id, 1 is Title.
			movie.Id = reader.getInt(0);
			movie.Title = reader.getString(1);
			movies.add(movie);
		}
		reader.close();

		return movies;
	}

	public Movie getMovie(int id)
	{
		Movie movie = null;

		// id is an int, so the concatenated text holds only digits and an optional minus sign.
		Reader reader = query("SELECT Title, Director, Producer, Date, Length, Budget, BoxOffice, Subtitle, Resume, Wikipedia FROM Movie WHERE _id = " + id);

		// Only the first matching row is read; a missing id leaves movie null, which
		// MovieDetailActivity treats as the end of the list.
		if (reader.read())
		{
			movie = new Movie();
			movie.Title = reader.getString(0);
			movie.Director = reader.getString(1);
			movie.Producer = reader.getString(2);
			movie.Date = reader.getString(3);
			// Length, Budget and BoxOffice are read as ints and shown as minutes and millions of
			// dollars.
			movie.Length = reader.getInt(4);
			movie.Budget = reader.getInt(5);
			movie.BoxOffice = reader.getInt(6);
			movie.Subtitle = reader.getString(7);
			movie.Resume = reader.getString(8);
			movie.Wikipedia = reader.getString(9);
		}
		reader.close();

		return movie;
	}
}
