/*
 * Matches when the pattern does not occur in the value; a null value does not match either.
 */
package app.database;

final class NotContainsMatcher extends StringMatcher
{
    @Override
    public boolean matches( final String value, final String pattern )
    {
        if ( value == null )
            return false;
        return value.indexOf( pattern ) == -1;
    }
}
