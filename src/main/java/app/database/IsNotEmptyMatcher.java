/*
 * Matches only a non-null value with at least one character; the pattern is ignored.
 */
package app.database;

final class IsNotEmptyMatcher extends StringMatcher
{
    @Override
    public boolean matches( final String value, final String pattern )
    {
        return value != null && value.length( ) != 0;
    }
}
