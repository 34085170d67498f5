/*
 * Sorts rows by several columns in turn: the first column whose values differ decides, and its
 * direction code 1 keeps ascending order while any other code reverses it. Each column's type code
 * picks how its field text is compared: case-insensitive text, whole numbers or decimals, with
 * nulls placed first or last depending on the type. Any exception during a comparison is logged
 * and makes the pair equal.
 */
package app.database;

import app.log.AppLogger;
import app.ui.Comparer;

final class MultiColumnComparator implements Comparer {
 private String[] columns;
 private int[] directions;
 private int[] types;

 /**
  * The three arrays are parallel and indexed by column position, so directions and types must be
  * at least as long as columns.
  */
 MultiColumnComparator(String[] columns, int[] directions, int[] types) {
  this.columns = columns;
  this.directions = directions;
  this.types = types;
 }

 private static int compareColumn(Object first, Object second, String column, int type) {
  Row row1 = (Row)first;
  Row row2 = (Row)second;
  int result;
  // a primary key value involving a new record is compared as plain text
  if ((row1.isNewRecord() || row2.isNewRecord()) && row1.getField(column) != null && row1.getField(column).equals(row1.getPkValue())) {
   type = 0;
  }

  switch(type) {
  case 0:
   String text1 = (String)row1.getField(column);
   String text2 = (String)row2.getField(column);
   // Type 0 puts nulls first; for example "apple" and "Banana" compare as "APPLE" against
   // "BANANA", giving a negative result.
   result = text1 == null ? (text2 == null ? 0 : -1) : (text2 == null ? 1 : text1.toUpperCase().compareTo(text2.toUpperCase()));
   break;
  case 1:
   String longText1 = (String)row1.getField(column);
   String longText2 = (String)row2.getField(column);
   if (longText1 == null) {
    // Types 1 and 2 put nulls last, unlike type 0.
    result = longText2 == null ? 0 : 1;
   } else if (longText2 == null) {
    result = -1;
   } else {
    try {
     long long1 = Long.parseLong(longText1);
     long long2 = Long.parseLong(longText2);
     result = long1 > long2 ? 1 : (long1 == long2 ? 0 : -1);
    } catch (NumberFormatException e) {
     AppLogger.logAndSend("Value too big: " + e);
     result = 0;
    }
   }
   break;
  case 2:
   String floatText1 = (String)row1.getField(column);
   String floatText2 = (String)row2.getField(column);
   if (floatText1 == null) {
    result = floatText2 == null ? 0 : 1;
   } else if (floatText2 == null) {
    result = -1;
   } else {
    // Unlike type 1, a malformed decimal here throws, which compare catches and turns into 0 for
    // the whole pair.
    float float1 = Float.parseFloat(floatText1);
    float float2 = Float.parseFloat(floatText2);
    result = float1 > float2 ? 1 : (float1 == float2 ? 0 : -1);
   }
   break;
  case 3:
  case 4:
  case 9:
   Object raw1 = row1.getField(column);
   Object raw2 = row2.getField(column);
   long number1;
   if (raw1 != null) {
    try {
     // Types 3, 4 and 9 treat a null or unparsable value as 0, so "abc" ties with "0".
     number1 = Long.parseLong(raw1.toString());
    } catch (Exception e) {
     number1 = 0L;
    }
   } else {
    number1 = 0L;
   }

   long number2;
   if (raw2 != null) {
    try {
     number2 = Long.parseLong(raw2.toString());
    } catch (Exception e) {
     number2 = 0L;
    }
   } else {
    number2 = 0L;
   }

   result = number1 > number2 ? 1 : (number1 == number2 ? 0 : -1);
   break;
  default:
   result = 0;
  }

  return result;
 }

 @Override
 public final int compare(Object first, Object second) {
  try {
   for(int index = 0; index < this.columns.length; ++index) {
    String column = this.columns[index];
    // Null entries in columns are skipped, so a slot can be left empty.
    if (column != null) {
     int result = compareColumn(first, second, column, this.types[index]);
     if (result != 0) {
      // For example a column result of -1 stays -1 with direction 1 and becomes 1 with direction
      // 0.
      return this.directions[index] == 1 ? result : -result;
     }
    }
   }
  } catch (Exception e) {
   AppLogger.logError("Error in getRowsSorted", e);
  }

  return 0;
 }

 @Override
 public final boolean equals(Object other) {
  // Reports false for every object, itself included.
  return false;
 }
}
