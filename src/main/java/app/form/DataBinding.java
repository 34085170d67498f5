/*
 * Holds a binding's active flag, a type code, a colour scheme and a list of values, each set and
 * read through plain accessors.
 */
package app.form;

import app.ui.ColorNames;

public final class DataBinding {

  private boolean active;

  /**
   * Starts at -1 until set. The int setter stores its argument unchanged, while the String setter
   * converts the text with ColorNames.colorValue, the same conversion Control uses for its padding
   * fields.
   */
  private int typeCode = -1;

  private ColorScheme style;

  private ObjectList values;

  public ColorScheme getStyle() {
    return (style);
  }

  public void setTypeCode(final int value) {
    typeCode = value;
  }

  public void setStyle(final ColorScheme value) {
    style = value;
  }

  public void setValues(final ObjectList values) {
    this.values = values;
  }

  public void setTypeCode(final String value) {
    typeCode = ColorNames.colorValue(value);
  }

  public void setActive(final boolean value) {
    active = value;
  }

  public boolean isActive() {
    return (active);
  }

  public int getTypeCode() {
    return (typeCode);
  }

  public ObjectList getValues() {
    return (values);
  }
}
