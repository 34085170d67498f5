/*
 * Base for string tests that compare a field value against an expected value.
 */
package app.database;

abstract class StringMatcher {
	public abstract boolean matches(String value, String expected);
}
