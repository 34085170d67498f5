/*
 * Matches a null or zero-length value; the pattern is ignored.
 */
package app.database;

final class IsEmptyMatcher extends StringMatcher
{
    @Override
    public boolean matches( final String value, final String pattern )
    {
        return value == null || value.length( ) == 0;
    }
}
