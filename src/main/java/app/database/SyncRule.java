/*
 * Describes one sync rule: its name, a depth index taken from a table descriptor, and a Screen
 * definition. The definition's choice list filters rows, and its properties back most accessors.
 * Each accessor forwards to a property with a different name, e.g. isReadOnly returns the screen's
 * scrollable flag, so the code defines what each name means. loadDocuments pulls a named table's
 * record chunks out of a document. Static helpers sort parallel arrays and convert vectors to
 * arrays. The done and changed flags are set only by callers.
 */
package app.database;

import app.actions.ActionExecutor;
import app.form.Choice;
import app.form.Screen;
import app.form.ScriptInfo;
import app.log.AppLogger;
import app.ui.Comparer;
import java.util.Vector;

public final class SyncRule
{
    /**
     * Set by setDone and never cleared in this class.
     */
    private boolean done;

    /**
     * Starts false; only setChanged alters it.
     */
    private boolean changed;
    /**
     * Holds the descriptor depth captured at construction.
     */
    private int index;
    private String name;

    /**
     * Package-visible. Its choice list drives matchesAny, and its properties back most accessors.
     * It stays null after the no-argument constructor, so those accessors throw until it is
     * assigned.
     */
    Screen definition;

    public SyncRule()
    {
    }

    public SyncRule( String ruleName, final Screen screen,
        final TableDescriptor descriptor )
    {
        changed = false;
        index = descriptor.getDepth();
        name = ruleName;
        definition = screen;
    }

    /**
     * Stable insertion sort of the first size entries of data. When pairdata is not null, it is
     * reordered the same way and must hold at least size entries. Each item goes before the first
     * kept item that compares lower than it would, so equal items keep their input order. Example:
     * data [b, a, b2] with b equal to b2 becomes [a, b, b2], and pairdata [1, 2, 3] becomes [2, 1,
     * 3]. Entries past size are untouched, and time is quadratic.
     */
    public static void sortPairs( final Object[] data, final int size,
        final Object[] pairdata, final Comparer comparer )
    {
        int i, j;
        Vector temp = new Vector( );
        Vector temp2 = null;
        if ( pairdata != null )
            temp2 = new Vector( );

        for( i = 0; i < size; i++ )
        {
            Object o = data[ i ];
            boolean fl = false;
            for( j = 0; j < temp.size( ); j++ )
            {
                if ( comparer.compare( o, temp.elementAt( j ) ) < 0 )
                {
                    temp.insertElementAt( o, j );
                    if ( pairdata != null )
                        temp2.insertElementAt( pairdata[ i ], j );
                    fl = true;
                    break;
                }
            }
            if ( fl == false )
            {
                temp.addElement( o );
                if ( pairdata != null )
                    temp2.addElement( pairdata[ i ] );
            }
        }
        // Copies the sorted vectors back so that callers see the new order in their own arrays.
        for( i = 0; i < temp.size( ); i++ )
        {
            data[ i ] = temp.elementAt( i );
            if ( pairdata != null )
                pairdata[ i ] = temp2.elementAt( i );
        }

    }

    /**
     * Reads the column named by the choice. Any NullPointerException while reading it, such as
     * from a field the row lacks, leaves the value empty. compareValues then compares that value
     * with the choice's value, using the choice's index as the comparison selector.
     */
    private static boolean matchesFilter( final Row row, Choice choice )
    {
        String colval = null;
        try
        {
            colval = row.getField( choice.getName( ) ).toString( );
        }
        catch( NullPointerException npe )
        {
        }
        if ( colval == null )
            colval = "";
        return ActionExecutor
            .compareValues( choice.getIndex( ), colval, choice.getValue( ) );
    }

    /**
     * Copies the elements in order into an array of the same length; an empty vector gives an
     * empty array.
     */
    public static Object[] toObjectArray( Vector vect )
    {
        Object[] ret = new Object[ vect.size( ) ];
        for( int i = 0; i < vect.size( ); i++ )
            ret[ i ] = vect.elementAt( i );
        return ret;
    }

    /**
     * Every element must be an Integer; any other type throws ClassCastException, and a null
     * element throws NullPointerException.
     */
    public static int[] toIntArray( Vector vect )
    {
        int[] ret = new int[ vect.size( ) ];
        for( int i = 0; i < vect.size( ); i++ )
            ret[ i ] = ( ( Integer ) vect.elementAt( i ) ).intValue( );
        return ret;
    }

    /**
     * One-way: nothing in this class resets done to false.
     */
    public final void setDone( )
    {
        done = true;

    }

    public final boolean isDone( )
    {
        return done;
    }

    /**
     * Returns the descriptor depth from construction, or zero after the no-argument constructor.
     */
    public final int getIndex( )
    {
        return index;
    }

    public final void setChanged( boolean val )
    {
        changed = val;
    }

    /**
     * Returns true when the screen has no choice list or no choices. Otherwise it returns true as
     * soon as one choice matches, so choices combine with OR. Example: choices A and B, where only
     * B matches, gives true.
     */
    public final boolean matchesAny( final Row row )
    {
        if ( definition.getChoiceList( ) == null
            || definition.getChoiceList( ).getChoiceCount( ) == 0 )
            return true;// no rules
        for( int j = 0; j < definition.getChoiceList( ).getChoiceCount( ); j++ )
        {
            if ( matchesFilter( row, definition.getChoiceList( )
                .getChoice( j ) ) )
                return true;
        }
        return false;
    }

    /**
     * Looks up the table named by this rule in the document and asks it for record chunks for the
     * screen's group name, then copies them into a PkInfo array. Errors during the lookup or
     * chunking are logged, not rethrown.
     */
    public final PkInfo[] loadDocuments( final DocumentRef ref )
    {
        Vector vec = null;

        try
        {
            DataTable temp = null;
            temp = ref.findItem( name );
            vec = temp.buildRecordChunks( ref, definition.getGroupName( ) );
        }
        catch( Exception e )
        {
            AppLogger.logError( "synch buildXMLDocument", e );
        }
        // Each chunk is cast to PkInfo, so the table must return only PkInfo elements.
        final PkInfo[] ret = new PkInfo[ vec.size( ) ];
        for( int k = 0; k < vec.size( ); k++ )
            ret[ k ] = ( PkInfo )vec.elementAt( k );
        return ret;
    }

    public final String getName( )
    {
        return name;
    }

    /**
     * The source of a rule is the definition screen's group name, the same value that
     * loadDocuments passes when building chunks.
     */
    public final String getSource( )
    {
        return definition.getGroupName( );
    }

    public final boolean isReadOnly( )
    {
        return definition.isScrollable( );
    }

    public final boolean isRequired( )
    {
        return definition.isFullscreen( );
    }

    public final boolean isVisible( )
    {
        return definition.hasPassword( );
    }

    public final boolean isEditable( )
    {
        return definition.isAutoStart( );
    }

    public final boolean isIndexed( )
    {
        return definition.isHidden( );
    }

    public final boolean isNullable( )
    {
        return definition.isAllowReuse( );
    }

    public final boolean isUnique( )
    {
        return definition.isSelected( );
    }

    public final boolean isKeyed( )
    {
        return definition.isEnabled( );
    }

    public final String getCaption( )
    {
        return definition.getCode( );
    }

    public final boolean isChanged( )
    {
        return changed;
    }

    public final boolean isHidden( )
    {
        return definition.isPinned( );
    }

    public final boolean isCalculated( )
    {
        return definition.isReady( );
    }

    public final String getFormula( )
    {
        return definition.getTitle( );
    }

    public final String getDefaultValue( )
    {
        return definition.getSubtitle( );
    }

    public final boolean isEnabled( )
    {
        return definition.isMovable( );
    }

    public final boolean isLocked( )
    {
        return definition.isFocusable( );
    }

    public final boolean isSortable( )
    {
        return definition.isModal( );
    }

    public final boolean isFiltered( )
    {
        return definition.isScalable( );
    }

    public final ScriptInfo getRecordSet( )
    {
        return definition.getScript( );
    }

    public final int getWidth( )
    {
        return definition.getOrder( );
    }

    /**
     * True only when the screen has credentials whose password contains the marker ":KEYLIST:";
     * missing credentials or a missing password give false.
     */
    public final boolean hasKeyList( )
    {
        return definition.getCredentials( ) != null
            && definition.getCredentials( ).getPassword( ) != null
            && definition.getCredentials( ).getPassword( ).indexOf( ":KEYLIST:" ) != -1;
    }

    public final boolean isExpanded( )
    {
        return definition.isRepeat( );
    }

    public final boolean isSelected( )
    {
        return definition.hasUserName( );
    }
}
