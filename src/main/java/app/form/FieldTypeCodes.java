/*
 * Maps field type names to codes by list position; blob shares code 6 with bitmap.
 */
package app.form;

import java.util.Vector;

public final class FieldTypeCodes {

  private static Vector typeNames = new FieldTypeNameList();

  public static int typeCode(final String value) {
    return (value.equals("blob")) ? 6 : typeNames.indexOf(value);
  }
}
