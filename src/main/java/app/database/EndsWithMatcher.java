/*
 * Matches when the value ends with the pattern; a null value never matches.
 */
package app.database;

final class EndsWithMatcher extends StringMatcher
{
    @Override
    public boolean matches( final String value, final String pattern )
    {
        if ( value == null )
            return false;
        return value.endsWith( pattern );
    }
}
