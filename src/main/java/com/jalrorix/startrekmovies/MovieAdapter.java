/*
 * Lists movies by title in the platform's one-line row layout, whose root is a TextView, so
 * getView can cast the recycled row and overwrite its text with the movie's Title.
 */
package com.jalrorix.startrekmovies;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MovieAdapter extends ArrayAdapter<Movie>
{
	public MovieAdapter(Context context, List<Movie> movies)
	{
		super(context, android.R.layout.simple_list_item_1, movies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).Title);
		return view;
	}
}
