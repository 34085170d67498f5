package app.database;

import app.MapApp;
import listeners.CursorListener;
import listeners.ListenerBinding;
import listeners.ListenerRegistry;
import lua.bridge.BinaryChunk;
import lua.bridge.Indexable;
import lua.bridge.LuaBridgeException;
import lua.bridge.Member;
import app.log.AppLogger;
import app.log.UrlUtils;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One record of a Table. Column names and values are kept in two parallel vectors, and key,
 * deletion and timing state are mirrored to a per-source journal when one is open.
 */
public class Row implements Indexable
{
    private String pkValue;

    /**
     * Rows start as new, and setDeleted removes a new row outright instead of marking it deleted.
     */
    private boolean newRecord = true;

    private boolean deleted = false;

    private long lastSynchTime;
    private long createTime = 0L;

    private Vector values;
    private Vector columnNames;

    /**
     * Journal for the row.
     */
    private TableAccess journal = null;

    protected DataTable table;

    private final String tableName;

    public Row( DataTable table, int count )
    {
        values = new Vector(count);
        columnNames = new Vector(count);

        this.table = table;
        tableName = table.tableName;

        // The journal may be null, and every write to it is guarded.
        journal = TableAccess.open(table.getSchema().getSourceId());
    }

    /**
     * An unknown column name is logged together with the column list and the value is dropped.
     * Nothing is thrown.
     */
    private void storeField( String name, Object value )
    {
        int index;
        index = columnNames.indexOf(name);
        if (index == -1)
        {
            AppLogger.logAndSend("set Row ->Field Name: " + name + " not found in " + table.tableName );
            dumpColumns();
        }
        else
        {
            values.setElementAt(value, index);
        }
    }

    private void dumpColumns()
    {
        System.out.println (tableName);
        for (int i = 0; i < columnNames.size(); i++)
        {
            System.out.println (columnNames.elementAt(i).toString());
        }
    }

    /**
     * Create a copy of this row in the same table under a new key.
     * @param columnSpec row whose copy_ flags choose the columns to copy, or
     * null to copy all columns.
     * @return - the new row that contains data from <code>this</code>.
     */
    public final Row createChildRow( Row columnSpec )
    {
        // create a row node to reprsent the sibling around a new pk
        String siblingPkValue = table.nextNewKey();
        // createRow already builds empty sub-tables under the new key, and copyColumns replaces
        // the ones it copies.
        Row sibling = table.getSchema().createRow(table, siblingPkValue);
        // The key is set before copying so that the journal writes made by copyColumns use the new
        // key.
        sibling.setPkValue(siblingPkValue);
        sibling.copyColumns( this, siblingPkValue, columnSpec );
        return sibling;
    }

    /**
     * No members are looked up by number.
     */
    @Override
    public final Member memberAt( int index )
    {
        return null;
    }

    /**
     * Retrieves data from a column.
     *
     * @param name -
     *            name of the field
     * @return - data corresponding to the name
     */
    public Object getField( String name )
    {
        int index;
        // A null name and an unknown name both return null, the same as a column that holds null.
        if ( name == null )
        {
            return null;
        }
        index = columnNames.indexOf(name);
        if ( index == -1 )
        {
            AppLogger.logInfo("getRow ->Field Name: " + name
                    + " not found in " + tableName);
            return null;
        }
        else
        {
            return values.elementAt(index);
        }
    }

    public final void save()
    {
        saveToStore(null);
    }

    public final void setCell( int columnIndex, Object data )
    {
        // Only the upper bound is checked here, and a larger index is logged and ignored.
        if ( columnIndex < values.size() )
        {
            values.setElementAt(data, columnIndex);
        }
        else
        {
            AppLogger.logAndSend("Invalid cell index: " + columnIndex
                    + " table: " + tableName);
        }
    }

    public final void setLastSynchTime( long lastSynchTime )
    {
        this.lastSynchTime = lastSynchTime;
        if ( journal != null )
        {
            journal.updateValue(tableName, "lastSynch",
                    String.valueOf(this.lastSynchTime), pkValue, table
                            .getPkField());
        }
    }

    public final void copyColumns( Row copyFrom, String newKey,
            Row definingTempSyncRow )
    {
        TableDescriptor table_descriptor = table.getSchema();
        for (int i = 0; i < table_descriptor.getColumnNameList().size(); i++)
        {
            String field_name = (String)table_descriptor
                    .getColumnNameList().elementAt(i);

            // The column named after the schema holds the key (see setPkValue). It is not copied,
            // so the copy keeps its new key.
            if (field_name.equals(table_descriptor.getName()) )
            {
                continue;
            }

            int type = table_descriptor.getColumnTypeByName(field_name);
            boolean have_value = true;
            // Without a spec row every column is copied. With one, a column is skipped only when
            // its table.copy_column flag is present and reads "0"; a missing flag copies it.
            if ( definingTempSyncRow != null )
            {
                Object value = definingTempSyncRow
                        .getField(definingTempSyncRow.tableName + ".copy_"
                                + field_name);
                if ( value != null )
                {
                    have_value = !(value.toString().equals("0"));
                }
            }

            if ( have_value )
            {
                // 99 marks a sub-table column
                if ( type == 99 )
                {
                    // Sub-table contents are copied into a new table under this row and newKey,
                    // not shared with the source.
                    DataTable sub_table = (DataTable)copyFrom
                            .getField(field_name);
                    if ( sub_table != null )
                    {
                        DataTable dest_sub_table = NodeFactory
                                .createNodeWithKey(table_descriptor
                                        .getDetail(sub_table.tableName),
                                        sub_table.tableName, this, newKey);
                        dest_sub_table.copyRowsFrom(sub_table);
                        // Copied values are stored without notifying listeners.
                        setFieldAndNotify(field_name, dest_sub_table, false);
                    }
                }
                else
                {
                    setFieldAndNotify(field_name, copyFrom
                            .getField(field_name), false);
                }
            }
        }
    }

    /**
     * Registers a listener for changes to this row.
     */
    public final void addListener(CursorListener cursorListener)
    {
        ListenerRegistry.registerCursorListener(tableName, getPkValue(),
                cursorListener);
    }

    /**
     * Adds a column to this row; sub-table columns get a new sub-table.
     *
     * @param name
     *            name of the column
     * @param index
     *            index position in schema
     * @param keyValue
     *            key handed to a new sub-table
     */
    public final void addColumn( String name, int index, String keyValue )
    {
        // Names are appended but values are inserted at index. Both vectors stay aligned only when
        // columns are added in index order, as populateRow does.
        if ( table.getSchema().getColumnType(index) == 99 )
        {
            DataTable new_table = NodeFactory.createNodeWithKey(table
                    .getSchema().getDetail(name), name, this, keyValue);
            columnNames.addElement(name);
            values.insertElementAt(new_table, index);
        }
        else
        {
            columnNames.addElement(name);
            values.insertElementAt(null, index);
        }
    }

    /**
     * Updates a column and notifies listeners.
     *
     * @param name -
     *            Name of the field to set the data
     * @param data -
     *            the data to be set
     */
    public final void setField( String name, Object data )
    {
        setFieldAndNotify( name, data, true );
    }

    /**
     * Updates data in the column and the journal.
     *
     * @param name -
     *            Name of the field to set the data
     * @param data -
     *            the data to be set
     * @param changeDBState -
     *            whether listeners are notified
     */
    public void setFieldAndNotify( String name, Object data, boolean changeDBState )
    {
        // update journal
        String pkValue_localCopy = table.getPkField();
        // The journal is written before the value is stored, even for a column that storeField
        // will not find.
        if ( journal != null )
        {
            journal.updateValue(tableName, name, data, pkValue,
                    pkValue_localCopy);
        }

        // Writing the key column also changes the row's key, so the dispatch below goes to the new
        // key. data must be non-null here.
        if ( pkValue_localCopy.equals(name) )
        {
            pkValue = data.toString();
        }

        // update cursor
        storeField(name, data);

        // dispatch notifications
        if ( changeDBState )
        {
            ListenerRegistry.dispatch(null, tableName, getPkValue(), name,
                    this, 0);
        }

        // Columns flagged nullable in the schema also stamp and journal the current time as the
        // last synch time.
        if ( table.getSchema().isNullable(name) )
        {
            setLastSynchTime(System.currentTimeMillis());
        }
    }

    /**
     * Both registrations use the key current at call time. oldHash may be null, as save passes it.
     */
    public final void saveToStore( Hashtable oldHash )
    {
        // register the row and its data under its key
        ListenerRegistry.notifyRowChange(tableName, getPkValue(), this);
        ListenerRegistry.registerIn(tableName, getPkValue(), oldHash);
    }

    /**
     * Applies the updates to the cursor row and optionally notifies listeners
     * of the change on the UI thread.
     * @param updates - updated fields
     * @param notifyListeners - should listeners be notified of the change
     * @param skipJournal - when true the change is not recorded in the journal
     * @param receivedRows - rows handed on to the listener dispatch
     */
    public final void applyUpdates( Vector updates, boolean notifyListeners, boolean skipJournal, Vector receivedRows )
    {
        String tablePkField = table.getPkField();

        // update data
        for (int i = 0; i < updates.size(); i++)
        {
            ColumnValue update = (ColumnValue) updates.elementAt(i);
            String field_name = update.getName();
            Object field_value = update.getValue();

            // A key column update changes pkValue before the journal write, so the journal and the
            // UI task both see the new key.
            if ( tablePkField.equals(field_name) )
            {
                pkValue = field_value.toString();
            }

            // Values are stored whether or not the journal or listeners are involved.
            storeField(field_name, field_value);
        }

        // no remote synch time is available (-1)
        final long remoteLastSynchTime = -1L;
        if ( remoteLastSynchTime != -1 )
        {
            lastSynchTime = remoteLastSynchTime;
        }

        // update journal
        if ( journal != null && skipJournal == false )
        {
            if ( remoteLastSynchTime != -1 )
            {
                updates.addElement(new ColumnValue("lastSynch",
                        String.valueOf(remoteLastSynchTime)));
            }
            journal.updateFields(tableName, updates, pkValue, tablePkField);
        }

        // dispatch notifications
        if ( notifyListeners )
        {
            // The task runs later on the UI thread and keeps the updates vector itself, so callers
            // should not change that vector after this call.
            MapApp.invokeOnUi(new SynchTask(receivedRows, tableName,
                    getPkValue(), updates, this));
        }
    }

    public void setNewRecord( boolean nr )
    {
        newRecord = nr;
        if ( journal != null )
        {
            journal.updateValue(tableName, "new", String.valueOf(nr),
                    pkValue, table.getPkField());
        }
    }

    public String setPkValue( String pkValue )
    {
        // Only the field and the key column change; there is no journal write and no notification.
        this.pkValue = pkValue;

        // Store the Pk with in the row.(PKName,value)
        storeField(table.getSchema().getName(), pkValue);
        return this.pkValue;
    }

    public final void refreshParent()
    {
        // refresh the dependent widgets
        ListenerRegistry.notifyChange(tableName, getPkValue());

        Row parent = table.getParentRow();

        // The parent is told that the column named after this table changed. That is the sub-table
        // column, because sub-tables are created under their column name.
        if ( parent != null )
        {
            // force the parent variable to refresh
            ListenerRegistry.dispatch(null, parent.table.tableName, parent
                    .getPkValue(), tableName, parent, 0);
        }
    }

    public final void setCreateTime( long createTime )
    {
        this.createTime = createTime;
    }

    public final void removeListener( CursorListener cursorListener )
    {
        ListenerRegistry
                .removeListener(tableName, getPkValue(), cursorListener);
    }

    /**
     * Sets the deleted flag
     * @param deleted true when record is deleted
     */
    public void setDeleted(boolean deleted)
    {
        // Deleting an already deleted row skips this block. Undeleting, or clearing the flag on a
        // live row, still reaches the table.
        if ( this.deleted == false || ( deleted == false && this.deleted == true ) )
        {
            DataTable parent_table = this.table;
            // A new row is removed from its table and detached. Because table becomes null, the
            // journal write below is skipped too.
            if ( deleted && newRecord )
            {
                parent_table.removeRowByKey(getPkValue());
                this.table = null;
            }
            else
            {
                parent_table.setRowDeleted(this, deleted);
                if ( deleted )
                {
                    // A marked deletion is registered again under the row's key with no old data.
                    saveToStore((Hashtable)null);
                }
            }
        }

        // The journal gets the deleted flag and the timestamp in a single update, and only when
        // the flag actually changes.
        if ( this.deleted != deleted )
        {
            this.deleted = deleted;

            // update last synch
            long now = System.currentTimeMillis();
            if ( journal != null && table != null )
            {
                Vector updates = new Vector();
                updates.addElement(new ColumnValue("deleted", String.valueOf(this.deleted)));
                updates.addElement(new ColumnValue("lastSynch", String.valueOf(now)));
                journal.updateFields(tableName, updates, pkValue, table.getPkField());
            }
            lastSynchTime = now;
        }
    }

    @Override
    public final Member memberNamed( String name )
    {
        // Script member lookup. pkValue and deleted are bound with handlers that act on the row,
        // while lastSynch and isNew are bound with none. An unknown name returns null.
        if ( name.equals("pkValue") )
        {
            return ListenerBinding.stringValue( name, getPkValue(),
                    new FetchChildrenHandler( this ) );
        }

        if ( name.equals("deleted") )
        {
            return ListenerBinding.booleanValue( name, deleted,
                    new SetDeletedHandler( this ) );

        }

        if ( name.equals("remove") )
        {
            return ListenerBinding.objectValue( name,
                    new RemoveHandler( this, name ) );
        }

        if ( name.equals("lastSynch") )
        {
            return ListenerBinding.stringValue( name,
                    String.valueOf(lastSynchTime), null );
        }

        if ( name.equals("isNew") )
        {
            return ListenerBinding.booleanValue( name, newRecord, null );
        }

        if ( name.equals("getColumnValue") )
        {
            return ListenerBinding.objectValue( name, new GetColumnHandler( this, name ) );
        }

        if ( name.equals("setColumnValue") )
        {
            return ListenerBinding.objectValue( name, new SetColumnHandler( this, name ) );
        }

        if ( name.equals("deepCopy") )
        {
            return ListenerBinding.objectValue( name, new DeepCopyHandler( this, name ) );
        }

        if ( name.equals("copy") )
        {
            return ListenerBinding.objectValue( name, new CopyHandler( this, name ) );
        }

        if ( name.equals("parentTable") )
        {
            // table is null once the row has been removed.
            return ListenerBinding.enumValue( name, table, null );
        }

        if ( name.equals("touch") )
        {
            return ListenerBinding.objectValue( name, new TouchHandler( this, name ) );
        }

        return null;
    }

    @Override
    public final String typeName()
    {
        return "pkValue,deleted";
    }

    /**
     * Unlike setLastSynchTime, this changes only the field and writes nothing to the journal.
     */
    public final void setLastSynchTimeRaw( long value )
    {
        lastSynchTime = value;
    }

    /**
     * Unlike setNewRecord, this changes only the field and writes nothing to the journal.
     */
    public final void setNewRecordRaw( boolean value )
    {
        newRecord = value;
    }

    /**
     * Used by script calls. Unlike getField, an empty or unknown name throws, and byte arrays are
     * wrapped as BinaryChunk.
     */
    protected final Object getFieldChecked( String name )
            throws LuaBridgeException
    {
        int index;
        Object value;
        if ( name == null || name.length() == 0 )
        {
            throw new LuaBridgeException("no field ");
        }

        index = columnNames.indexOf(name);
        if ( index == -1 )
        {
            throw new LuaBridgeException("field not found " + name);
        }
        value = values.elementAt(index);
        if ( value instanceof byte[] )
        {
            return new BinaryChunk((byte[])value);
        }
        else
        {
            return value;
        }
    }

    public final String getPkValue()
    {
        // A missing key is reported, but null is still returned.
        if ( pkValue == null )
        {
            AppLogger.logAndSend("No Pk Defined");
        }
        return pkValue;
    }

    /**
     * Unlike setDeleted, this changes only the flag, with no table update and no journal write.
     */
    public final void setDeletedRaw( boolean value )
    {
        deleted = value;
    }

    /**
     * @return the lastSynchTime
     */
    public final long getLastSynchTime()
    {
        return lastSynchTime;
    }

    /**
     * Retrieves data from a byte array column.
     *
     * @param name
     *            name of the field
     * @return data corresponding to the name
     */
    public final byte[] getBytes( String name )
    {
        int index;
        if ( name == null )
        {
            return null;
        }
        index = columnNames.indexOf(name);
        if ( index == -1 )
        {
            AppLogger.logAndSend("getRow ->Field Name: " + name
                    + " not found in " + tableName);
            dumpColumns();
            return null;
        }
        else
        {
            // The cast throws ClassCastException when the column holds anything other than a byte
            // array; null passes through.
            return (byte[])values.elementAt(index);
        }
    }

    /**
     * @return Returns the createTime.
     */
    public final long getCreateTime()
    {
        return createTime;
    }

    public final long getLongField( String key )
    {
        // Text that is not a number, such as "12a", gives 0.
        String value = String.valueOf(getField(key));

        try
        {
            return Long.parseLong(value);
        }
        catch ( Exception e )
        {
            return 0;
        }
    }

    public final Row findAncestor( String tableName )
    {
        // The search starts with this row itself and climbs through each table's parent row. It
        // returns null when no table on the path has that name.
        Row current = this;
        while ( current != null )
        {
            if ( tableName.equals(current.table.tableName) == true )
            {
                return current;
            }
            current = current.table.getParentRow();
        }
        return null;
    }

    /**
     * Sets the last synch time to the current time.
     */
    public final void touchLastSynch()
    {
        setLastSynchTime(System.currentTimeMillis());
    }

    /**
     * Update the create time on using the current time on the client
     */
    public final void markCreated()
    {
        // This uses the client clock and journals the value, whereas setCreateTime only sets the
        // field.
        createTime = System.currentTimeMillis();
        if ( journal != null )
        {
            journal.updateValue(tableName, "createTime", String
                    .valueOf(createTime), pkValue, table.getPkField());
        }
    }

    public final boolean isNewRecord()
    {
        return newRecord;
    }

    public final boolean isDeleted()
    {
        return deleted;
    }

    public final DataTable getTable()
    {
        return table;
    }

    /**
     * Output the flagged columns in query string format, like
     * "&field1=35&field2=hello". Type 6 and sub-table (99) columns are skipped.
     *
     * @return the query string
     */
    public final String toQueryString()
    {
        int type;
        Object value;
        StringBuffer sv = new StringBuffer();
        TableDescriptor schema = table.getSchema();
        for (int i = 0; i < columnNames.size(); i++)
        {
            String field_name = (String)columnNames.elementAt(i);
            // Only columns flagged nullable are emitted. Example: a="35" and b="hello" give
            // "&a=35&b=hello"; with no such columns the result is empty.
            if ( schema.isNullable(field_name) == false )
            {
                continue;
            }

            type = schema.getColumnTypeByName(field_name);
            if ( type == 6 || type == 99 )
            {
                continue;
            }

            value = values.elementAt(i);
            // Values are cast to String, so every emitted column must hold a String or null.
            sv.append("&").append(UrlUtils.escape(field_name)).append("=").append(
                    UrlUtils.escape((String)value));
        }
        return sv.toString();
    }

    /**
     * @return the name of the table
     */
    public final String getTableName()
    {
        return tableName;
    }

    public final Vector getColumnNames()
    {
        // This returns the live vector, and changing it breaks its alignment with the values.
        return columnNames;
    }

    /**
     * Convert a vector of rows to an array
     */
    public static Row[] toArray( Vector rows )
    {
        Row[] as_array = new Row[rows.size()];
        for (int i = 0; i < rows.size(); i++)
        {
            as_array[i] = (Row)rows.elementAt(i);
        }
        return as_array;
    }
}
