/*
 * Holds one table's schema: column names index-aligned with type codes and nullable flags, named
 * detail descriptors for sub-tables, and sync rules taken from a layout. createRow builds rows
 * whose cells follow this column order, and Row reads the type codes (99 for sub-tables, 6 left
 * out of query strings) and the flags while copying, journaling and serialising.
 */
package app.database;

import app.form.ItemList;
import app.form.Layout;
import app.form.Screen;
import app.codec.Base64Encoder;
import app.log.AppLogger;
import java.util.Vector;

public final class TableDescriptor
{
    /**
     * Kept index-aligned with columnTypes and columnNullable; a name's position here is the index
     * of its type, its flag and its row cell.
     */
    private Vector columnNames;
    private String name;
    private String displayName;
    private Vector columnTypes;
    private Vector detailDescriptors;
    private Vector detailNames;
    private Vector columnNullable;

    private boolean syncable;

    private int schemaVersion;
    private String sourceId;
    private int depth;

    /**
     * One rule per repeat item in the layout's sections; stays null when the layout has no
     * sections or no item list.
     */
    private SyncRule[] columnSpecs;
    private boolean cacheable;

    public TableDescriptor()
    {
    }

    /**
     * Builds an empty schema from a layout: the version comes from its align value, and the sync
     * and cache flags from its visible and enabled flags. Columns and details are added through
     * addColumn and addDetail.
     */
    public TableDescriptor( Layout layout, int depth, String syncNamespace, String sourceId )
    {
        name = "";
        displayName = "New";
        columnTypes = new Vector();
        columnNames = new Vector();
        detailDescriptors = new Vector();
        detailNames = new Vector();
        columnNullable = new Vector();
        schemaVersion = 0;
        this.sourceId = sourceId;
        this.depth = depth;

        schemaVersion = layout.getAlign();
        ItemList sect = layout.getSections();
        if ( sect != null )
        {
            Vector columns = sect.getItems();
            if ( columns != null )
            {
                Vector spec = new Vector();
                for( int i = 0; i < columns.size(); i++ )
                {
                    Screen ci = (Screen)columns.elementAt(i);
                    if ( ci.isRepeat() )
                    {
                        spec.addElement(new SyncRule( syncNamespace, ci, this ));
                    }
                }
                columnSpecs = new SyncRule[spec.size()];
                spec.copyInto( columnSpecs );
            }
        }
        syncable = layout.isVisible();
        cacheable = layout.isEnabled();
    }

    public final int getColumnType( int columnNumber )
    {
        int result;
        if ( columnTypes.size() > columnNumber )
        {
            result = ((Integer)columnTypes.elementAt(columnNumber)).intValue();
        }
        else
        {
            // An index past the end logs and yields 0, so callers get type 0 rather than an
            // exception.
            AppLogger.logAndSend("Invalid column index: " + columnNumber);
            result = 0;
        }
        return result;
    }

    public final Row populateRow( Row row, String keyValue )
    {
        // Add columns to the row
        Vector cnames = columnNames;
        int count = cnames.size();
        // Columns are added in schema order, so row cell i holds column i; Row.addColumn gives
        // type-99 columns a new sub-table keyed by keyValue.
        for( int i = 0; i < count; i++ )
        {
            row.addColumn((String)cnames.elementAt(i), i, keyValue);
        }
        return row;
    }

    public final Row createRow( DataTable table, String keyValue )
    {
        // The row's vectors are sized to the column count before populateRow fills them.
        return populateRow(new Row(table, columnNames.size()), keyValue);
    }

    public final SyncRule findColumnSpec( String columnName )
    {
        // Returns the first rule whose definition's group name matches; unlike lookupColumnSpec,
        // it requires columnSpecs to be non-null.
        for( int i = 0; i < columnSpecs.length; i++ )
        {
            if ( columnSpecs[i].definition.getGroupName().equals(columnName) )
            {
                return columnSpecs[i];
            }
        }
        return null;
    }

    /**
     * Adds column to the row descriptor
     *
     * @param name
     *            name of the column
     * @param dataType
     *            column data type
     * @param isNullable
     *            flag stored for the column
     */
    public final void addColumn( String name, int dataType, boolean isNullable )
    {
        // Duplicate names are ignored, leaving the first type and flag in place.
        if ( columnNames.contains(name) == false )
        {
            columnNames.addElement(name);
            // The name was just appended, so this is the last index and both inserts append as
            // well, keeping the three vectors aligned; for example, with [id, name], adding qty
            // gives index 2.
            int index = columnNames.indexOf(name);
            columnTypes.insertElementAt(new Integer(dataType), index);
            columnNullable.insertElementAt(new Boolean(isNullable), index);
        }
    }

    /**
     * Adds a detail descriptor to the schema
     *
     * @param name
     *            name of the detail
     * @param detailDescriptor
     *            descriptor of the detail
     */
    public final void addDetail( String name, TableDescriptor detailDescriptor )
    {
        detailNames.addElement(name);
        // For a new name, indexOf returns the slot it was just appended at, so the descriptor
        // lands at the same index as its name.
        detailDescriptors.insertElementAt(detailDescriptor, detailNames
                .indexOf(name));
    }

    public final String getSourceId()
    {
        return this.sourceId;
    }

    public final boolean isSyncable()
    {
        return syncable;
    }

    public final int getColumnTypeByName( String columnName )
    {
        if ( columnNames.contains(columnName) == true )
        {
            return ((Integer)columnTypes.elementAt(columnNames
                    .indexOf(columnName))).intValue();
        }
        else
        {
            // Unknown columns report type 0, which Row handles as an ordinary value column.
            return 0;
        }
    }

    /**
     * @return whether the table is cacheable
     */
    public final boolean isCacheable()
    {
        return cacheable;
    }

    public final int getDepth()
    {
        return depth;
    }

    public final boolean isNullable( String name )
    {
        // The flag decides whether Row.setFieldAndNotify stamps a new last-synch time and whether
        // toQueryString emits the column; unknown names give false.
        if ( columnNames.contains(name) == true )
        {
            return ((Boolean)columnNullable.elementAt(columnNames.indexOf(name)))
                    .booleanValue();
        }
        else
        {
            return false;
        }
    }

    public final int getSchemaVersion()
    {
        return schemaVersion;
    }

    public final void appendName( String text )
    {
        // Text is trimmed and appended, so repeated calls build the name piece by piece; Row
        // stores the key value under this name.
        name += text.trim();
    }

    public final String getName()
    {
        return name;
    }

    public final void setDisplayName( String text )
    {
        displayName = text.trim();
    }

    public final TableDescriptor getDetail( String name )
    {
        if ( detailNames.contains(name) )
        {
            return (TableDescriptor)detailDescriptors.elementAt(detailNames
                    .indexOf(name));
        }
        else
        {
            AppLogger.logAndSend("getDetailDescriptor:not found" + name);
            return null;
        }
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final SyncRule lookupColumnSpec( String columnName )
    {
        if ( columnSpecs != null )
        {
            for( int i = 0; i < columnSpecs.length; i++ )
            {
                if ( columnSpecs[i].definition.getGroupName().equals(columnName) )
                {
                    return columnSpecs[i];
                }
            }
        }
        return null;
    }

    public final Vector getColumnNameList()
    {
        return columnNames;
    }

    public static byte[] decodeToBytes(String text)
    {
        return new Base64Encoder().decode(text);
    }
}
