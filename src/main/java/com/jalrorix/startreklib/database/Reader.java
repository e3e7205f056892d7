/*
 * Wraps a query cursor for forward-only reading: call read() before each row's getters, use
 * zero-based columns, and close it when done.
 */
package com.jalrorix.startreklib.database;

import android.database.Cursor;

public class Reader
{
	private final Cursor cursor;

	public Reader(Cursor cursor)
	{
		this.cursor = cursor;
	}

	public boolean read()
	{
		return cursor.moveToNext();
	}

	public int getInt(int column)
	{
		return cursor.getInt(column);
	}

	public String getString(int column)
	{
		return cursor.getString(column);
	}

	public void close()
	{
		cursor.close();
	}
}
