/*
 * Orders two strings in natural, case-sensitive order, treating any pair with a non-string, null
 * included, as equal.
 */
package app.database;

import app.ui.Comparer;

final class StringValueComparator implements Comparer {
 StringValueComparator() {
 }

 @Override
 public final int compare(Object first, Object second) {
  return first instanceof String && second instanceof String ? ((String)first).compareTo((String)second) : 0;
 }
}
