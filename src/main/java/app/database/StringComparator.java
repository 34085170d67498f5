/*
 * Orders strings by String.compareTo, places null before any non-null string, and treats two nulls
 * as equal.
 */
package app.database;

import app.ui.Comparer;

final class StringComparator implements Comparer
{
    @Override
    public int compare( final Object o1, final Object o2 )
    {
        // An argument that is not a String throws ClassCastException.
        final String left = ( String )o1;
        final String right = ( String )o2;
        if ( left == null && right == null )
            return 0;
        if ( right == null )
            return 1;
        if ( left == null )
            return -1;
        return left.compareTo( right );
    }
}
