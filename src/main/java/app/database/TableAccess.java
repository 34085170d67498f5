/*
 * Gives callers a view of one shared SQLite database in which table names carry a namespace
 * prefix, e.g. open("My App") works on tables named "My_App.<name>" and open("System") reaches Map
 * and MapApps. The database and helper are static and built by the first open; instances are
 * cached per prefix and hold only that prefix. createTable makes data tables and registers them in
 * System.MapDataTables for sync times. insertRecord writes Rows with four bookkeeping columns, and
 * readRecord turns cursor rows back into Rows, with byte arrays kept in files through
 * DeviceHelper.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garratra.SeregonMapActivity;

import app.form.KeyValue;
import app.MapSettings;
import app.form.Choice2;
import app.form.ChoiceList2;
import app.log.LicenseInfo;
import app.support.DeviceHelper;

import java.util.Hashtable;
import java.util.Vector;

public final class TableAccess
{
	/**
	 * Names that dropAllTables never drops and that DatabaseHelper.onUpgrade drops and recreates;
	 * the static block fills it once.
	 */
	static Vector systemTables = new Vector();
	
	private static DatabaseHelper helper;
	private static SQLiteDatabase database;
	/**
	 * Keyed by the raw prefix argument, so "My App" and "My_App" get separate instances that
	 * address the same tables.
	 */
	private static Hashtable instances = new Hashtable();
	private String prefix;
	
	private TableAccess(String prefix)
	{
		// Spaces become underscores and a dot ends the prefix, e.g. "My App" gives "My_App.";
		// methods strip the dot again with substring(0, length - 1) when they pass a directory
		// name to DeviceHelper.
		this.prefix = prefix.replace(' ', '_') + ".";
	}
	
	static
	{
		systemTables.add("System.Map"); 
		systemTables.add("System.MapApps"); 
		systemTables.add("System.MapDataTables"); 
		systemTables.add("android_metadata");
	}
	
	/**
	 * These three wrap the shared database's transaction calls; callers must pair begin with end
	 * and call setTransactionSuccessful in between to commit.
	 */
	public static void beginTransaction()
	{
		database.beginTransaction();
	}

	public static void setTransactionSuccessful()
	{
		database.setTransactionSuccessful();
	}

	public static void endTransaction()
	{
		database.endTransaction();
	}
		
	/**
	 * The first call creates the helper and database and needs SeregonMapActivity.e_3 set.
	 * Later calls reuse the cached instance for the prefix.
	 */
	public static TableAccess open(String prefix)
	{
		// The database is shared by all prefixes, so only the first open, or the first one after
		// close, builds the helper; a null context fails fast here.
		if (database == null)
		{
			if (SeregonMapActivity.e_3 == null)
				throw new NullPointerException("Context is null in db creation");
			helper = new DatabaseHelper(SeregonMapActivity.e_3); 
			database = helper.getWritableDatabase();
		}
		
		TableAccess instance = (TableAccess)instances.get(prefix);
		if (instance == null)
		{
			instance = new TableAccess(prefix);
			instances.put(prefix, instance);
		}
		return instance;
	}
	
	/**
	 * A null or empty fieldValue leaves where null, which updates every row of the table. A byte[]
	 * goes to DeviceHelper, and the string it returns is stored in the column; other values are
	 * stored through toString, and null clears the column.
	 */
	public final void updateValue(String tableName, String field, Object newValue, String fieldValue, String pkField)
	{
	    String quotedField = "\"" + field + "\"";
	    String where = null;
	    if (fieldValue != null && !fieldValue.equals(""))
	    	where = whereClause(pkField, fieldValue); 
	    
	    ContentValues updateValues = new ContentValues();
	    String value = null;
	    if (newValue instanceof byte[])
	    	value = DeviceHelper.saveBytesToDir((byte[])newValue, prefix.substring(0, prefix.length() - 1), tableName, fieldValue, field);
	    else if (newValue != null)
	    	value = newValue.toString();
		updateValues.put(quotedField, value);
		database.update("\"" + prefix + tableName + "\"", updateValues, where, null);
	}

	/**
	 * A null fieldValue deletes every row, as clearApps does; otherwise only rows whose pkField
	 * matches. Stored files are handed to DeviceHelper before the rows are deleted.
	 */
	public final void deleteRows(String tableName, String fieldValue, String pkField)
	{
	    DeviceHelper.deleteStoredFile(prefix.substring(0, prefix.length() - 1), tableName, fieldValue);
	    
	    String where = null;
	    if (fieldValue != null)
	    	where = whereClause(pkField, fieldValue); 
	    
		database.delete("\"" + prefix + tableName + "\"", where, null);
	}

	/**
	 * Like updateValue, but sets many columns in one UPDATE; here an empty fieldValue is still
	 * used as a key, so only null matches every row.
	 */
	public final void updateFields(String tableName, Vector fields, String fieldValue, String pkField)
	{
	    String where = null;
	    if (fieldValue != null)
	    	where = whereClause(pkField, fieldValue); 
	    
	    ContentValues updateValues = new ContentValues();
	    StringBuffer field = new StringBuffer();
	    for (int i=0; i<fields.size(); i++)
	    {
			ColumnValue cv = (ColumnValue)fields.elementAt(i);
			
		    field.setLength(0);
		    field.append("\"").append(cv.getName()).append("\"");
			Object newValue = cv.getValue();
		    String value = null;
		    if (newValue instanceof byte[])
		    	value = DeviceHelper.saveBytesToDir((byte[])newValue, prefix.substring(0, prefix.length() - 1), tableName, fieldValue, cv.getName());
		    else if (newValue != null)
		    	value = newValue.toString();
			updateValues.put(field.toString(), value);
		}
		database.update("\"" + prefix + tableName + "\"", updateValues, where, null);
	}
	
	/**
	 * Reads the given columns, or all of them when fields is null, from rows whose pkField equals
	 * fieldValue; a null fieldValue returns the whole table. The caller must close the returned
	 * cursor.
	 */
	private Cursor queryTable(String tableName, String[] fields, String fieldValue, String pkField)
	{
	    String where = null;
	    if (fieldValue != null)
	    	where = whereClause(pkField, fieldValue); 

	    return database.query
	    	(
	    		"\"" + prefix + tableName + "\"", 
	    		fields,
	    		where, 
	    		null, 
	    		null, 
	    		null,
	    		null
	    	); 
	}

	/**
	 * Returns the column from the first matching row as a string, or null when no row matches; the
	 * cursor is closed even if reading throws.
	 */
	private Object getValue(String tableName, String fieldName, String fieldValue, String pkField)
	{
	    fieldName = "\"" + fieldName + "\"";
		Object rv = null; 
		Cursor c = queryTable(tableName, new String[] {fieldName}, fieldValue, pkField); 
		try
		{
			if (c.moveToFirst())
				rv = c.getString(0);
		}
		finally
		{
			c.close();
		}
		return rv; 
	}

	/**
	 * Builds "field" = 'value' with single quotes doubled, e.g. ("AppName", "O'Neil") gives
	 * "AppName" = 'O''Neil'; the field name is only wrapped in double quotes.
	 */
	private static String whereClause(String fieldName, String fieldValue)
	{
		return "\"" + fieldName + "\" = '" + escape(fieldValue) + "'"; 
	}

	/**
	 * Cached instances stay in the map but reach the database only through the static field, so
	 * open must be called again before they are used.
	 */
	public static void close()
	{
		if (helper != null)
			helper.close(); 
		// The next open, after a restart in the same process, opens the database anew.
		database = null;
	}
	
	/**
	 * Each choice adds one condition, and conditions are joined by AND. A group with a non-empty
	 * value gives an exact match, e.g. "City" = 'Bern'; otherwise a label with a code gives a
	 * prefix match, e.g. "Name" LIKE 'Ab%'. Choices with neither add nothing, and null conditions
	 * leave the builder empty.
	 */
	private static void appendConditions(StringBuilder where, ChoiceList2 conditions)
	{
		if (conditions != null)
			for (int i=0; i<conditions.getCount(); i++)
			{
				Choice2 choice = conditions.getChoice(i);
				String field = choice.getGroup();
				String value = choice.value;
				if (field != null && value != null && value.length() > 0)
				{
					if (where.length() > 0)
						where.append(" AND ");
					where.append("\"").append(field).append("\" = "); //$NON-NLS-1$
					where.append("'").append(escape(value)).append("'"); //$NON-NLS-1$
				}
				else if (choice.label != null && choice.code != null)
				{
					if (where.length() > 0)
						where.append(" AND ");
					where.append("\"").append(choice.label).append("\"").append(" LIKE "); //$NON-NLS-1$
					where.append("'").append(escape(choice.code)).append("%'"); //$NON-NLS-1$
				}
			}
	}
	
	private static String escape(String value)
	{
		return value.replace("'", "''");
	}

	public final int count(DataTable table)
	{
		int rv = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select count (*) from \"").append(prefix).append(table.tableName).append("\""); 
		Cursor c = database.rawQuery(sql.toString(), null);
		try
		{
			if (c.moveToFirst())
			{
				rv = c.getInt(0);
			}
		}
		finally
		{
			c.close();
		}
		return rv; 
	}
	
	/**
	 * An empty where string means no WHERE clause. The RecordSet owns the open cursor, so the
	 * caller must close it; limit is passed to SQLite as given, e.g. "20".
	 */
	public final RecordSet query(DataTable table, ChoiceList2 conditions, String groupBy, String limit)
	{
		StringBuilder where = new StringBuilder();
		appendConditions(where, conditions);
		
		Cursor cursor = database.query
			( 
				"\"" + prefix + table.tableName + "\"", 
				null, 
				where.toString(), 
				null, 
				groupBy == null ? null : "\"" + groupBy + "\"",
				null,
				null,
				limit
			);
		
		return new RecordSet(table, cursor);
	}
	
	/**
	 * Runs the same query with no limit, reads every row into Rows and closes the cursor before
	 * returning.
	 */
	public final Vector queryRecords(DataTable table, ChoiceList2 conditions, String groupBy)
	{
		Vector rv = new Vector();
		StringBuilder where = new StringBuilder();
		appendConditions(where, conditions);
		
		Cursor cursor = database.query
			( 
				"\"" + prefix + table.tableName + "\"", 
				null, 
				where.toString(), 
				null, 
				groupBy == null ? null : "\"" + groupBy + "\"",
				null,
				null,
				null
			);
		
		try
		{
			int count = cursor.getCount(); 
			if (count > 0)
			{
				cursor.moveToFirst();
				for (int i=0; i<count; i++)
				{
					Row row = readRecord(cursor, table);
					rv.add(row);
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			cursor.close();
		}
		return rv;
	}

	public final Vector findRecordsWhere(DataTable table, String filterValue, String filterField)
	{
		Vector rv = new Vector();
		Cursor cursor = queryTable(table.tableName, null, filterValue, filterField);
		try
		{
			int count = cursor.getCount(); 
			if (count > 0)
			{
				cursor.moveToFirst();
				for (int i=0; i<count; i++)
				{
					Row row = readRecord(cursor, table);
					rv.add(row);
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			cursor.close();
		}
		return rv;
	}

	//SYSTEM.MAP
	
	public final void setSessionId(int i)
	{
		// These setters all write the single settings row with PK 1, and they reach the Map table
		// only when this instance was opened with the "System" prefix.
		updateValue("Map", "SessionId", new Integer(i), "1", "PK");
	}
	
	public final void setUsername(String username)
	{
		updateValue("Map", "Username", username, "1", "PK");
	}
	
	public final void setPassword(String password)
	{
		updateValue("Map", "Password", password, "1", "PK");
	}
	
	public final void setLoggedOn(KeyValue record)
	{
		String pk;
		String name;
		
		// A null record clears both LoggedOnTable and LoggedOnPk; otherwise the key is stored as
		// the table and the value as the key, in two separate updates.
		if (record != null)
		{
			pk = record.getValue();
			name = record.getKey();
		}
		else
		{
			pk = null;
			name = null;
		}
			
		updateValue("Map", "LoggedOnTable", name, "1", "PK");
		updateValue("Map", "LoggedOnPk", pk, "1", "PK");
	}
	
	public final void setServerConfig(LicenseInfo ls) 
	{
		ContentValues updateValues = new ContentValues();
		updateValues.put("ServerURL", ls.getServer());
		updateValues.put("ServerUser", ls.getKey());
		updateValues.put("ServerPassword", ls.getLicenseKey());
		database.update("\"" + prefix + "Map\"", updateValues, whereClause("PK", "1"), null);
	}

	public final void setRuntimeInfo(String runtimeVer, String hostRuntimeVer, String hostProjectVer, long lastNewProjectWarning)
	{
		String where = whereClause("PK", "1");
		ContentValues updateValues = new ContentValues();
		updateValues.put("RuntimeVer", runtimeVer);
		updateValues.put("HostRuntimeVer", hostRuntimeVer);
		updateValues.put("HostProjectVer", hostProjectVer);
		updateValues.put("LastUpdateWarning", Long.toString(lastNewProjectWarning));
		database.update("\"" + prefix + "Map\"", updateValues, where, null);
	}
	
	public final MapSettings getMapSettings() 
	{
		// The order of these names fixes the rv indexes read below, so adding a column means
		// changing both lists.
		String[] fieldNames = 
			{
				"Username", 
				"Password", 
				"RuntimeVer",
				"SessionId",
				"LastUpdateWarning",
				"HostProjectVer",
				"HostRuntimeVer",
				"ServerPin", 
				"ServerURL", 
				"ServerUser", 
				"ServerPassword",
				"LoggedOnTable", 
				"LoggedOnPk"
			};
		String[] rv = new String[fieldNames.length];

		Cursor c = queryTable("Map", null, null, null);
		try
		{
			// Only the first row counts; with no row, or with a column the table lacks, that slot
			// stays null, and a null or unparsable number becomes 0 below.
			if (c.moveToFirst())
			{
				for (int i=0; i<fieldNames.length; i++)
				{
					String fieldName = fieldNames[i];
					int index = c.getColumnIndex(fieldName);
					if (index >= 0)
						rv[i] = c.getString(index);
					else
						Log.i("Database", "Column not found: " + fieldName);
				}
			}
		}
		finally
		{
			c.close();
		}
		
		String username = rv[0];
		String password = rv[1];
		String runtimeVer = rv[2];
		String sessionId = rv[3];
		String lastNewProjectWarning = rv[4];
		String hostProjectVer = rv[5];
		String hostRuntimeVer = rv[6];
		// rv[7] (ServerPin) is not passed on
		String serverUrl = rv[8];
		String serverUserName = rv[9];
		String serverPassword = rv[10];
		String loggedOnTable = rv[11];
		String loggedOnPk = rv[12];

		int _sessionId = 0;
		try
		{
			if (sessionId != null)
				_sessionId = Integer.parseInt(sessionId);
		}
		catch(Exception e)
		{
			Log.i("Database", "Error parsing sessionId '" + sessionId + "' " + e);
		}
		
		long _lastNewProjectWarning = 0;
		try
		{
			if (lastNewProjectWarning != null)
				_lastNewProjectWarning = Long.parseLong(lastNewProjectWarning);
		}
		catch(Exception e)
		{
			Log.i("Database", "Error parsing lastNewProjectWarning '" + lastNewProjectWarning + "' " + e);
		}

		MapSettings sf = new MapSettings
			(
				username, 
				password, 
				runtimeVer,
				_sessionId,
				_lastNewProjectWarning,
				hostProjectVer,
				hostRuntimeVer,

				serverUrl, 
				serverUserName, 
				serverPassword,
				loggedOnTable, 
				loggedOnPk
			);
		
		return sf; 
	}

	public final void setInitialized(String appName, boolean initialized)
	{
		// Stored as the text "true" or "false". Only an existing MapApps row is updated, so
		// ensureApp must run for appName first, or the flag is not written.
		updateValue("MapApps", "Initialized", new Boolean(initialized).toString(), appName, "AppName");
	}
	
	public final boolean isInitialized(String appName)
	{
		boolean rv = false;
		// No row or a null column gives false, as does any text other than "true" in any letter
		// case.
		Object x = getValue("MapApps", "Initialized", appName, "AppName");
		if (x != null)
			rv = Boolean.parseBoolean(x.toString());
		return rv; 
	}
	
	public final void clearApps()
	{
		deleteRows("MapApps", null, null);
	}
	
	public final void ensureApp(String appName)
	{
		// AppName is the primary key, so this check keeps a second insert from failing; the new
		// row has a null Initialized, which isInitialized reads as false.
		Cursor c = queryTable("MapApps", null, appName, "AppName");
		try
		{
			if (!c.moveToFirst())	//no record
			{
				ContentValues insertValues = new ContentValues();
				insertValues.put("AppName", appName);
				database.insert("\"" + prefix + "MapApps\"", null, insertValues);
			}
		}
		finally
		{
			c.close();
		}
	}
	
	//MAP DATA

	public final void insertRecords(Vector records)
	{
		// All rows go in one transaction: if any insertRecord throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row.
		database.beginTransaction();
		try
		{
			int numRecords = records.size();
			for (int i=0; i<numRecords; i++)
			{
				Row row = (Row)records.elementAt(i);
				insertRecord(row);
			}
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}

	public final void insertRecord(Row row)
	{
		ContentValues insertValues = new ContentValues();
		StringBuilder field = new StringBuilder();
		Vector columns = row.getColumnNames();
		
		TableDescriptor descriptor = row.getTable().getSchema();
		int size = columns.size();
		for (int i=0; i<size; i++)
		{
			field.setLength(0);
			String columnName = (String)columns.elementAt(i);
			Object value = row.getField(columnName);
			
			// depth 5: an empty primary key is stored as "0"
			if (descriptor.getDepth() == 5)
			{
				String pkField = row.table.getPkField();
				
				if (pkField.equals(columnName) && ((String)value).equals(""))
					value = "0";
			}
			field.append("\"").append(columnName).append("\"");
			
			String newValue = null;
			if (value instanceof byte[])
				newValue = DeviceHelper.saveBytesToDir((byte[])value, prefix.substring(0, prefix.length() - 1), row.table.tableName, row.getPkValue(), columnName);
			else if (value != null)
				newValue = value.toString();
			insertValues.put(field.toString(), newValue);
		}
		// depth 1: detail rows carry the link to their head
		if (descriptor.getDepth() == 1)
			insertValues.put("linkField", row.getTable().getLinkField());
		// The bookkeeping values are stored as text, e.g. true becomes "true" and a time of 1500
		// becomes "1500", which readRecord parses back.
		insertValues.put("deleted", String.valueOf(row.isDeleted()));
		insertValues.put("new", String.valueOf(row.isNewRecord()));
		insertValues.put("lastSynch", String.valueOf(row.getLastSynchTime()));
		insertValues.put("createTime", String.valueOf(row.getCreateTime()));
		field.setLength(0);
		field.append("\"").append(prefix).append(row.getTableName()).append("\"");
		database.insert(field.toString(), null, insertValues);
	}
	
	public final long getLastSynch(DataTable table)
	{
	    long rv = 0;
		StringBuffer field = new StringBuffer();
		field.append("\"").append("System").append(".").append("MapDataTables").append("\"");
        // System.MapDataTables is shared by all prefixes and keyed by the full prefixed name, e.g.
        // "My_App.Orders"; an unregistered table gives 0, and setLastSynch updates only a row that
        // createTable registered.
        Cursor cursor = database.query(field.toString(), null, whereClause("TableName", prefix + table.tableName), null, null, null, null);
        try
        {
			if (cursor.moveToFirst())
				rv = cursor.getLong(cursor.getColumnIndex("LastSynch"));
        }
        finally
        {
        	cursor.close();
        }
        return rv;
	}
	
	public final void setLastSynch(DataTable table, long value)
	{
		StringBuffer field = new StringBuffer();
		field.append("\"").append("System").append(".").append("MapDataTables").append("\"");
	    String where = whereClause("TableName", prefix + table.tableName);
	    ContentValues updateValues = new ContentValues();
	    updateValues.put("LastSynch", new Long(value));
		database.update(field.toString(), updateValues, where, null);
	}
	
	/**
	 * Lists every table in sqlite_master, not only those under this prefix, and drops each
	 * non-system one along with its "_INDEX" index and stored files. It then deletes all sync-time
	 * registrations, so getLastSynch returns 0 until createTable runs again.
	 */
	public final void dropAllTables()
	{
		String name;
		Vector tables = new Vector();
		Cursor cursor = database.query("sqlite_master", new String[] {"name"}, "type='table'", null, null, null, null);
		try
		{
			int count = cursor.getCount(); 
			if (count > 0)
			{
				cursor.moveToFirst();
				for (int i=0; i<count; i++)
				{
					name = cursor.getString(0);
					tables.add(name);
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			cursor.close();
		}
    
		// removeAll keeps System.Map, System.MapApps, System.MapDataTables and android_metadata
		// off the drop list.
		tables.removeAll(systemTables);
		StringBuilder ddl = new StringBuilder();
		for (int i=0; i<tables.size(); i++)
		{
			name = (String)tables.elementAt(i);
			DeviceHelper.deleteStoredFile(prefix.substring(0, prefix.length() - 1), name, null);
			
			ddl.setLength(0);
			ddl.append("DROP TABLE IF EXISTS \"").append(name).append("\"");
			database.execSQL(ddl.toString());
			
			ddl.setLength(0);
			ddl.append("DROP INDEX IF EXISTS \"").append(name).append("_INDEX").append("\"");
			database.execSQL(ddl.toString());
		}
		
		ddl.setLength(0);
		ddl.append("\"").append("System").append(".").append("MapDataTables").append("\"");
		database.delete(ddl.toString(), null, null);
	}
	
	/**
	 * Adds one column per schema entry in schema order, takes the descriptor's name as the
	 * primary-key column, and then adds linkField for depth 1 and the four bookkeeping columns.
	 * E.g. ID plus Photo of type 6 gives "P.T" ("ID" TEXT PRIMARY KEY, "Photo" BLOB, deleted TEXT,
	 * new TEXT, createTime TEXT, lastSynch TEXT). readRecord depends on this order.
	 */
	public final void createTable(TableDescriptor table, String tableName)
	{
		if (tableName.equals("Map") || tableName.equals("MapApps") && prefix.equals("System."))
			throw new IllegalArgumentException("Reserved tablename: '" + prefix + tableName + "'.");

		Vector schema = table.getColumnNameList();
		StringBuffer ddl = new StringBuffer();
		ddl.append("CREATE TABLE IF NOT EXISTS \"");
		ddl.append(prefix).append(tableName).append("\" (\"");
		String name;
		int type;
		String dataType;
		int size = schema.size();
		String pkField = table.getName();
		for (int i=0; i<size; i++)
		{
			name = (String)schema.elementAt(i);
			
			type = table.getColumnType(i);
			dataType = "TEXT";
			// type 6 holds bytes
			if (type == 6)
				dataType = "BLOB";

			ddl.append(name).append("\" ").append(dataType);
			if (name.equals(pkField))
				ddl.append(" ").append("PRIMARY KEY");
			if (i < size - 1)
				ddl.append(", \"");
		}
		if (table.getDepth() == 1)
			ddl.append(", ").append("linkField").append(" TEXT");

		ddl.append(", ").append("deleted").append(" TEXT, ");
		ddl.append("new").append(" TEXT, ");
		ddl.append("createTime").append(" TEXT, ");
		ddl.append("lastSynch").append(" TEXT);");

		database.execSQL(ddl.toString());

		// dropAllTables removes this index by the same "<table>_INDEX" name.
		if (table.getDepth() == 1)
		{
			ddl.setLength(0);
			ddl.append("CREATE INDEX IF NOT EXISTS \"");
			ddl.append(prefix).append(tableName).append("_INDEX").append("\" ON \"");
			ddl.append(prefix).append(tableName).append("\" (").append("linkField").append(");");
			database.execSQL(ddl.toString());
		}

		StringBuffer systemDataVals = new StringBuffer();
		systemDataVals.append("\"").append("System").append(".").append("MapDataTables").append("\"");
		String table1 = systemDataVals.toString();
        // Registers the table with LastSynch 0 only once, so calling createTable again keeps the
        // stored sync time.
        Cursor c1 = database.query(table1, null, whereClause("TableName", prefix + tableName), null, null, null, null);
        try
        {
        	if (c1.getCount() <= 0)
    		{
				ContentValues insertValues = new ContentValues();
				insertValues.put("TableName", prefix + tableName);
				insertValues.put("LastSynch", 0);
				database.insert(table1, null, insertValues);
    		}
        }
        finally
        {
            c1.close();
        }
    }

	/**
	 * Cursor column i must be schema column i; this holds for tables built by createTable and read
	 * with all columns, since linkField and the bookkeeping columns come after the schema columns
	 * and are read by name. The key is found first because createRow needs it, and then every
	 * column except type 99 is filled in.
	 */
	static Row readRecord(Cursor cursor, DataTable table)
	{
		TableDescriptor schema = table.getSchema();
	    Vector columns = schema.getColumnNameList();
	    int size = columns.size();
	    String sysPkField = schema.getName();
	    String pk = null;
	    int pkPosition = -1;
	    for (int i=0; i<size; i++)
	    {
	    	String name = (String)columns.elementAt(i);
	    	if (name.equals(sysPkField))
	    	{
	    		pkPosition = i;
	    		pk = cursor.getString(i);
	    		break;
	    	}
	    }
	    Row row = table.createRow(pk);

	    for (int i=0; i<size; i++)
	    {
	    	int type = schema.getColumnType(i);
	    	
	    	// type 99 columns are not read back
	    	if (type == 99) 
	    		continue;
	    	
	    	Object value;
	    	// type 6 columns hold the path of a stored file
	    	if (type == 6)
	    	{
	    		if (cursor.getString(i) != null)
	    			value = DeviceHelper.readFileBytesAt(cursor.getString(i));
	    		else
	    			value = null;
	    	}
	    	else
	    		value = cursor.getString(i);
		    if (i == pkPosition)
		    	row.setPkValue(value.toString());
		    else
		    	row.setCell(i, value);
	    }
	    
	    // These parse the text insertRecord wrote; a null or non-numeric lastSynch or createTime
	    // throws NumberFormatException.
	    row.setDeletedRaw(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("deleted"))));
	    row.setNewRecordRaw(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("new"))));
	    row.setLastSynchTimeRaw(Long.parseLong(cursor.getString(cursor.getColumnIndex("lastSynch"))));
	    row.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("createTime"))));
	    return row;
	}
}
