/*
 * Chooses which DataTable class backs a table from its descriptor's schema version, and also holds
 * an optional name and AppData pair. The static helpers all funnel into createNodeWithKey,
 * supplying null for whichever parent row or key they omit.
 */
package app.database;

import observers.ContactProvider;
import observers.ProviderFactory;

public final class NodeFactory
{
    private AppData adapter;
    private String name;

    public NodeFactory()
    {
    }

    public NodeFactory( String name, AppData appData )
    {
        this.name = name;
        adapter = appData;
    }

    public final AppData getAdapter()
    {
        return adapter;
    }

    public static DataTable createNode( TableDescriptor table_descriptor, String tableName )
    {
        return createNodeWithKey( table_descriptor, tableName, null, null );
    }

    public static DataTable createNodeForRow( TableDescriptor tableDescriptor, String tableName, Row row )
    {
        return createNodeWithKey( tableDescriptor, tableName, row, null );
    }

    public static DataTable createNodeWithKey( TableDescriptor table_descriptor, String tableName, Row row, String keyValue )
    {
        // Versions 1 and 2 are built from the descriptor and name alone, so the row and key reach
        // only the plain DataTable used for every other version, such as 0.
        switch( table_descriptor.getSchemaVersion() )
        {
        case 1:
            return new ProviderFactory( table_descriptor, tableName );

        case 2:
            return new ContactProvider( table_descriptor, tableName );

        default:
            return new DataTable( table_descriptor, tableName, row, keyValue );
        }
    }

    public final String getName()
    {
        return name;
    }
}
