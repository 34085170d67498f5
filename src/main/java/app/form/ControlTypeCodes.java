package app.form;

import java.util.Vector;

public final class ControlTypeCodes {

  /**
   * These equal the positions of "time", "separator" and "datetime" in ControlTypeNameList.
   */
  public static int TIME_CODE = 5;

  public static int SEPARATOR_CODE = 11;
  public static int DATETIME_CODE = 13;

  private static Vector typeNames = new ControlTypeNameList();

  public static byte getTypeCode(final String typeName) {
    // Unknown names give -1, which stays -1 after the byte cast.
    return (byte) typeNames.indexOf(typeName);
  }
}
