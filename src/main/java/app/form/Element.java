/*
 * Holds one form element's name, size with unit, margins, flags, styles, actions and value lists,
 * set and read through plain accessors. Page.applyLayout reads the stored sizes and margins and
 * writes scaled values back through the int setters. Those setters leave the units untouched.
 */
package app.form;

import app.MapApp;

public final class Element {

  private String name;

  private int width;

  private int leftMargin;

  private int bottomMargin;

  /**
   * Holds the zero char until a String size setter runs. Page.applyLayout treats any value other
   * than '%' as pixels and scales it.
   */
  private char widthUnit;

  private char heightUnit;

  private boolean required;

  private TextStyle container;

  private ColorScheme style;

  private DisplayOptions primaryAction;

  private DisplayOptions secondaryAction;

  private ActionList valueList;

  private ActionList alternateValues;

  private String title;

  private String description;

  private int height = 0;

  private int topMargin = 0;

  private boolean visible = true;

  private boolean readOnly = false;

  private boolean enabled = true;

  /**
   * 0 is left, 1 is right and 2 is center, matching Control's horizontal codes for the same
   * keywords.
   */
  private int alignment = 0;

  public void setName(final String value) {
    name = value;
  }

  public void setTitle(final String value) {
    title = value;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(final String value) {
    description = value;
  }

  public void setWidth(final int value) {
    width = value;
  }

  /** Set the element width based on the supplied text value; falls back to 24 if it cannot be parsed. */
  public void setWidth(final String value) {
    // Example: "40%" stores 40 with unit '%', while "120px" and "120" store 120 with unit 'p'.
    // Unlike Control, this setter scales nothing. On failure, including null, width becomes 24 and
    // the unit keeps its previous value.
    try {
      if (value.endsWith("%")) {
        width = Integer.parseInt(value.substring(0, value.length() - 1).trim());
        widthUnit = '%';
      } else if (value.endsWith("px")) {
        width = Integer.parseInt(value.substring(0, value.length() - 2).trim());
        widthUnit = 'p';
      } else {
        width = Integer.parseInt(value);
        widthUnit = 'p';
      }
    } catch (final Exception err) {
      width = 24;
    }
  }

  public void setHeight(final int value) {
    height = value;
  }

  /** Set the element height based on the supplied text value. */
  public void setHeight(final String value) {
    // Parses the same forms as setWidth, but nothing catches errors: null or non-numeric text
    // throws and leaves both height and unit unchanged.
    if (value.endsWith("%")) {
      height = Integer.parseInt(value.substring(0, value.length() - 1).trim());
      heightUnit = '%';
    } else if (value.endsWith("px")) {
      height = Integer.parseInt(value.substring(0, value.length() - 2).trim());
      heightUnit = 'p';
    } else {
      height = Integer.parseInt(value);
      heightUnit = 'p';
    }
  }

  public void setLeftMargin(final int value) {
    leftMargin = value;
  }

  public void setBottomMargin(final int value) {
    bottomMargin = value;
  }

  public void setTopMargin(final int value) {
    topMargin = value;
  }

  public void setVisible(final boolean value) {
    visible = value;
  }

  public void setReadOnly(final boolean value) {
    readOnly = value;
  }

  public void setEnabled(final boolean value) {
    enabled = value;
  }

  public void setRequired(final boolean value) {
    required = value;
  }

  public void setAlignment(final String value) {
    // Any text other than center or right, including unknown keywords, resets the alignment to 0.
    // Null throws NullPointerException.
    if (value.equals("center")) {
      alignment = 2;
    } else if (value.equals("right")) {
      alignment = 1;
    } else {
      alignment = 0;
    }
  }

  public void setPrimaryAction(final DisplayOptions value) {
    primaryAction = value;
  }

  public void setSecondaryAction(final DisplayOptions value) {
    secondaryAction = value;
  }

  public void setContainer(final TextStyle value) {
    container = value;
  }

  public void setStyle(final ColorScheme value) {
    style = value;
  }

  public void setValueList(final ActionList value) {
    valueList = value;
  }

  public void setAlternateValues(final ActionList value) {
    alternateValues = value;
  }

  public String getName() {
    return (name);
  }

  public String getLocalizedTitle() {
    // A null title yields the empty string without calling translate.
    return (title == null) ? "" : MapApp.project.translate(title);
  }

  public boolean hasValues() {
    // True when either list holds at least one entry; a null list counts as empty.
    return (valueList != null && valueList.getCount() > 0)
            || (alternateValues != null && alternateValues.getCount() > 0);
  }

  public boolean isRequired() {
    return (required);
  }

  public int getWidth() {
    return (width);
  }

  public char getWidthUnit() {
    return (widthUnit);
  }

  public char getHeightUnit() {
    return (heightUnit);
  }

  public int getLeftMargin() {
    return (leftMargin);
  }

  public int getHeight() {
    return (height);
  }

  public int getTopMargin() {
    return (topMargin);
  }

  public int getBottomMargin() {
    return (bottomMargin);
  }

  public boolean isVisible() {
    return (visible);
  }

  public String getDescription() {
    return (description);
  }

  public boolean isReadOnly() {
    return (readOnly);
  }

  public int getAlignment() {
    return (alignment);
  }

  public boolean isEnabled() {
    return (enabled);
  }

  public ColorScheme getStyle() {
    return (style);
  }

  public TextStyle getContainer() {
    return (container);
  }

  public DisplayOptions getPrimaryAction() {
    return (primaryAction);
  }

  public DisplayOptions getSecondaryAction() {
    return (secondaryAction);
  }

  public ActionList getValueList() {
    return valueList;
  }

  public ActionList getAlternateValues() {
    return (alternateValues);
  }
}
