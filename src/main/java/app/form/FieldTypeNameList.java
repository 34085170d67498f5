/*
 * Lists thirteen field type names in order, from text at 0 to checkbox at 12. Each position is the
 * code that FieldTypeCodes returns.
 */
package app.form;

import java.util.Vector;

final class FieldTypeNameList extends Vector {

  FieldTypeNameList() {
    addElement("text");
    addElement("integer");
    addElement("real");
    addElement("date");
    addElement("time");
    addElement("boolean");
    addElement("bitmap");
    addElement("barcode");
    addElement("gpslocation");
    addElement("datetime");
    addElement("html");
    addElement("password");
    addElement("checkbox");
  }
}
