/*
 * Copies a database bundled in the app's assets into the app's database directory and opens it for
 * raw SQL reads. check() must run before open(): it reads the installed file's stored version,
 * keeps the file when it matches the constructor's version, and otherwise deletes it and copies
 * the asset again. query() runs SQL on the handle that open() sets and returns a Reader over the
 * rows.
 */
package com.jalrorix.startreklib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database that ships in the app's assets under the same name.
 */
public abstract class Database extends SQLiteOpenHelper
{
	private final Context context;
	private final String name;
	private final int version;
	private SQLiteDatabase db;

	public Database(Context context, String name, int version)
	{
		super(context, name, null, version);
		this.context = context;
		this.name = name;
		this.version = version;
	}

	// Installs the bundled database when none is installed or the installed one has another version.
	public void check()
	{
		File path = context.getDatabasePath(name);

		if (path.exists())
		{
			SQLiteDatabase installed = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			int installedVersion = installed.getVersion();
			installed.close();

			if (installedVersion == version)
				return;

			SQLiteDatabase.deleteDatabase(path);
		}

		// Creates the databases directory on a first install, because FileOutputStream does not
		// create missing parent directories.
		path.getParentFile().mkdirs();

		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(path))
		{
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void open()
	{
		db = getReadableDatabase();
	}

	public Reader query(String sql)
	{
		return new Reader(db.rawQuery(sql, null));
	}
}
