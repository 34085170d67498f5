/*
 * Matches when both strings are null or equal by content.
 */
package app.database;

final class EqualsMatcher extends StringMatcher {

    @Override
    public final boolean matches(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
