/*
 * Creates and migrates the SQLite schema for the app's own bookkeeping: per-app initialization
 * flags, a single settings row, and the last sync time of each data table. onCreate makes the
 * three system tables and seeds the settings row with PK "1", the key that TableAccess uses for
 * its writes to the Map table. onUpgrade saves the three server settings, drops and rebuilds the
 * system tables through onCreate, and writes those settings back. Data tables are left in place,
 * but System.MapDataTables comes back empty, so every registered sync time is lost.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper
{
	DatabaseHelper(Context context)
	{ 
		// Raising this version number makes SQLiteOpenHelper run onUpgrade on databases that
		// already exist.
		super(context, "SeregonDb", null, 5); 
	}
		
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Failures are logged and swallowed rather than rethrown, so opening the database still
		// goes ahead.
		try
		{
			db.execSQL("CREATE TABLE \"System.MapApps\" (" +
					"Initialized TEXT" + 
					", AppName TEXT PRIMARY KEY" +
					");");
		
			db.execSQL("CREATE TABLE \"System.Map\" (" +
					"HostRuntimeVer TEXT" + 
					", HostProjectVer TEXT" +
					", ServerPin TEXT" +
					", ServerURL TEXT" + 
					", ServerUser TEXT" +
					", ServerPassword TEXT" + 
					", PK INTEGER" +
					", Username TEXT" +
					", Password TEXT" +
					", RuntimeVer TEXT" +
					", SessionId TEXT" + 
					", LastUpdateWarning TEXT" + 
					", LoggedOnTable TEXT" +
					", LoggedOnPk TEXT" +
					");");
	
			db.execSQL("CREATE TABLE \"System.MapDataTables\" (" +
					"TableName TEXT PRIMARY KEY" +
					", LastSynch INTEGER" +
					");");
			
			// Seeds the one settings row; without it, every update filtered on PK '1' would match
			// nothing.
			ContentValues insertValues = new ContentValues();
			insertValues.put("PK", "1");
			db.insert("\"System.Map\"", null, insertValues);
		}
		catch(Exception e)
		{
			Log.e("Database", "Error onCreate: " + e);
		}
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("Database", "onUpgrade from " + oldVersion + " to " + newVersion);
		Cursor c = null;
		String serverUrl = null;
		String serverUser = null;
		String serverPassword = null;

		// keep the server settings across the rebuild of the system tables
		try
		{
			// Only the first row is read; if the table is empty or cannot be read, the three
			// values stay null and phase 2 writes nulls.
			c = db.query("\"System.Map\"", null, null, null, null, null, null);
			if (c.moveToFirst())
			{
				serverUrl = c.getString(c.getColumnIndex("ServerURL"));
				serverUser = c.getString(c.getColumnIndex("ServerUser"));
				serverPassword = c.getString(c.getColumnIndex("ServerPassword"));
			}
		}
		catch(Exception e)
		{
			Log.e("Database", "Error onUpgrade, phase 1: " + e);
		}
		finally
		{
			if (c != null)
				try
				{
					c.close();
				}
				catch(Exception e)
				{
				}
		}

		// android_metadata is Android's own table and is skipped; the other names are the system
		// tables that onCreate recreates.
		for (int i=0; i<TableAccess.systemTables.size(); i++)
		{
			String name = (String)TableAccess.systemTables.elementAt(i);
			if (name.equals("android_metadata"))
				continue;
			String table = "DROP TABLE \"" + name + "\"";
			Log.i("Database", table);
			db.execSQL(table);
		}
		onCreate(db);

		try
		{
			String where = "\"" + "PK" + "\" = '" + "1" + "'";
		    ContentValues updateValues = new ContentValues();
			updateValues.put("ServerURL", serverUrl);
			updateValues.put("ServerUser", serverUser);
			updateValues.put("ServerPassword", serverPassword);
			db.update("\"System.Map\"", updateValues, where, null);
		}
		catch(Exception e)
		{
			Log.e("Database", "Error onUpgrade phase2: " + e);
		}
	}

}
