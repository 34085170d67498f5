/*
 * Orders decimal-text strings by their long value, so "9" comes before "10"; null or non-numeric
 * text throws NumberFormatException.
 */
package app.database;

import app.ui.Comparer;

final class NumericStringComparator implements Comparer {
 NumericStringComparator() {
 }

 @Override
 public final int compare(Object first, Object second) {
  long number1 = Long.parseLong((String)first);
  long number2 = Long.parseLong((String)second);
  if (number1 == number2) {
   return 0;
  } else {
   return number1 <= number2 ? -1 : 1;
  }
 }
}
