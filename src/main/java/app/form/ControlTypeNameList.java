/*
 * Lists twenty-four control type names in order. ControlTypeCodes casts indexOf to a byte, so an
 * unknown name yields code -1.
 */
package app.form;

import java.util.Vector;

/**
 * Names of the control types; the index of a name is its type code.
 */
final class ControlTypeNameList extends Vector {

  /**
   * Inserting or reordering names shifts every later code, including the fixed TIME_CODE,
   * SEPARATOR_CODE and DATETIME_CODE values.
   */
  ControlTypeNameList() {
    addElement("label");
    addElement("textbox");
    addElement("phone");
    addElement("email");
    addElement("date");
    addElement("time");
    addElement("notefield");
    addElement("integer");
    addElement("real");
    addElement("image");
    addElement("list");
    addElement("separator");
    addElement("gpslocation");
    addElement("datetime");
    addElement("media");
    addElement("button");
    addElement("panel");
    addElement("html");
    addElement("password");
    addElement("checkbox");
    addElement("video");
    addElement("audio");
    addElement("signature");
    addElement("map");
  }
}
