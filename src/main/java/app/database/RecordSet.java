/*
 * Wraps an open cursor over one data table so callers can count its rows, turn every row into a
 * Row through TableAccess.readRecord, and then close the cursor themselves; the no-argument
 * constructor leaves both fields null.
 */
package app.database;

import android.database.Cursor;

import java.util.Vector;

public final class RecordSet 
{
	private DataTable table;
	private Cursor cursor;
	
	public RecordSet()
	{
	}

	public RecordSet(DataTable table, Cursor cursor)
	{
		this.table = table;
		this.cursor = cursor;
	}
	
	public final int getCount()
	{
		return cursor.getCount();
	}
	
	public final Vector readAll()
	{
		Vector rv = new Vector();
		int count = cursor.getCount(); 
		if (count > 0)
		{
			cursor.moveToFirst();
			for (int i=0; i<count; i++)
			{
				Row row = TableAccess.readRecord(cursor, table);
				rv.add(row);
				cursor.moveToNext();
			}
		}
		return rv;
	}

	public final void close()
	{
		cursor.close();
	}
}
