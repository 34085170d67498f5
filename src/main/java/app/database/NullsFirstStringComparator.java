/*
 * Compares strings in natural, case-sensitive order with null before any non-null string and two
 * nulls equal; non-string arguments throw ClassCastException.
 */
package app.database;

import app.ui.Comparer;

final class NullsFirstStringComparator implements Comparer {
 NullsFirstStringComparator() {
 }

 @Override
 public final int compare(Object first, Object second) {
  String text1 = (String)first;
  String text2 = (String)second;
  if (text1 == null && text2 == null) {
   return 0;
  } else if (text2 == null) {
   return 1;
  } else {
   return text1 == null ? -1 : text1.compareTo(text2);
  }
 }
}
