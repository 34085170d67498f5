/*
 * Describes one form page: its parsed width, orientation, alignment, column and page-size
 * settings, its header, body and footer section lists, its elements, navigation bindings and value
 * lists. Setters mostly parse attribute text. applyLayout runs once per page, scaling each
 * element's pixel sizes and margins through BorderStyles and consulting a TableDescriptor for each
 * element's column type.
 */
package app.form;

import app.database.ColumnComparator;
import app.database.TableDescriptor;
import app.ui.BorderStyles;
import java.util.Vector;

public final class Page {

  public static int DEFAULT_MODE = 1;

  /**
   * Orientation codes: setOrientation stores HORIZONTAL (1) for horiz, CHART (2) for chart and 0
   * for anything else.
   */
  public static int HORIZONTAL = 1;

  private static int CHART = 2;

  private String name;

  private int width;

  private char widthUnit;

  /**
   * Null means the value was never set, and isVisible reads that as true.
   */
  private Boolean visible;

  /**
   * Stays at its earlier value, initially 0, when setPageSize receives text that does not parse.
   */
  private int pageSize;

  private int columns;

  private ColorScheme headerStyle;

  private ColorScheme footerStyle;

  private int orientation = 0;

  private int alignment = 0;

  private boolean printable = true;

  private TextStyle headerFormat;

  private TextStyle footerFormat;

  private SectionList headerSections;

  private SectionList sections;

  private SectionList footerSections;

  private ElementList elements;

  private BindingList navigation;

  private ScriptInfo settings;

  private String pageId;

  private String title;

  private ActionList extraValues;

  private ActionList values;

  /**
   * Set on the first applyLayout call so each element is scaled only once.
   */
  private boolean initialized;

  private boolean scrollable = true;

  public Page() {
    new Vector();
    new Vector();
    columns = 1;
  }

  public static void logMessage(final String message) {
    ColumnComparator.parseVisibility(message);
  }

  public static void ensureFlagB(final Boolean value) {
    value.booleanValue();
  }

  public static void ensureFlagC(final Boolean value) {
    value.booleanValue();
  }

  public static void ensureFlagD(final Boolean value) {
    value.booleanValue();
  }

  public static void clearHandler(final FieldList handler) {
    handler.clear();
  }

  public static void clearGroup(final ColumnList group) {
    group.clear();
  }

  public void setPageId(final String value) {
    pageId = value;
  }

  public void setHeaderStyle(final ColorScheme value) {
    headerStyle = value;
  }

  public void setFooterStyle(final ColorScheme value) {
    footerStyle = value;
  }

  public void setOrientation(final String orientation) {
    if (orientation.equals("horiz")) {
      this.orientation = HORIZONTAL;
    } else if (orientation.equals("chart")) {
      this.orientation = CHART;
    } else {
      this.orientation = 0;
    }
  }

  public void setTitle(final String value) {
    title = value;
  }

  public void setName(final String value) {
    name = value;
  }

  public void setVisible(final Boolean value) {
    visible = value;
  }

  public void setColumns(final String value) {
    // Integer.parseInt throws NumberFormatException on non-numeric text, leaving the previous
    // count, which the constructor sets to 1.
    columns = Integer.parseInt(value);
  }

  public void setScrollable(final boolean value) {
    scrollable = value;
  }

  public void setPageSize(final String value) {
    try {
      // A parse failure is swallowed, so the previous page size is kept.
      pageSize = Integer.parseInt(value);
    } catch (final Exception err) {
    }
  }

  public void setAlignment(final String value) {
    // Unrecognised keywords keep the current alignment.
    if (value.equals("left")) {
      alignment = 0;
    } else if (value.equals("right")) {
      alignment = 1;
    } else if (value.equals("center")) {
      alignment = 2;
    }
  }

  /** Set the page width based on the supplied text value. */
  public void setWidth(final String value) {
    // Accepts only "N%" or a bare integer. Text such as "120px" throws NumberFormatException
    // before either field changes.
    if (value.endsWith("%")) {
      width = Integer.parseInt(value.substring(0, value.length() - 1).trim());
      widthUnit = '%';
    } else {
      width = Integer.parseInt(value);
      widthUnit = 'p';
    }
  }

  public void setPrintable(final boolean value) {
    printable = value;
  }

  /** Keeps the settings only if they carry a non-empty name. */
  public void setSettings(final ScriptInfo settings) {
    if (settings.getName() != null && !settings.getName().equals("")) {
      this.settings = settings;
    } else {
      this.settings = null;
    }
  }

  public void setHeaderFormat(final TextStyle value) {
    headerFormat = value;
  }

  public void setFooterFormat(final TextStyle value) {
    footerFormat = value;
  }

  public void setHeaderSections(final SectionList value) {
    headerSections = value;
  }

  public void setSections(final SectionList values) {
    sections = values;
  }

  public void setFooterSections(final SectionList value) {
    footerSections = value;
  }

  public void setElements(final ElementList value) {
    elements = value;
  }

  public void setNavigation(final BindingList value) {
    navigation = value;
  }

  public void setValues(final ActionList values) {
    this.values = values;
  }

  public void setExtraValues(final ActionList values) {
    extraValues = values;
  }

  public int computeWidth(final int baseWidth) {
    // Example: width 80 with unit '%' and baseWidth 500 gives 400. Otherwise width is returned as
    // stored, with no scaling.
    return (widthUnit == '%') ? width * baseWidth / 100 : width;
  }

  public String getPageId() {
    return (pageId);
  }

  public boolean isPrintable() {
    return (printable);
  }

  public int getOrientation() {
    return (orientation);
  }

  public int getAlignment() {
    return (alignment);
  }

  public String getName() {
    return (name);
  }

  public String getTitle() {
    // Falls back to the page name when no title was set.
    return (title == null) ? name : title;
  }

  public boolean isScrollable() {
    return (scrollable);
  }

  public boolean isVisible() {
    return (visible == null) ? true : visible.booleanValue();
  }

  public int getColumns() {
    return (columns);
  }

  public int getPageSize() {
    return (pageSize);
  }

  public ColorScheme getHeaderStyle() {
    return headerStyle;
  }

  public ColorScheme getFooterStyle() {
    return footerStyle;
  }

  public ScriptInfo getSettings() {
    return (settings);
  }

  public BindingList getNavigation() {
    // The empty list made when navigation is null is not stored, so each call returns a new one
    // and changes to it never reach the page.
    return (navigation == null) ? new BindingList() : navigation;
  }

  public TextStyle getHeaderFormat() {
    return (headerFormat);
  }

  public TextStyle getFooterFormat() {
    return (footerFormat);
  }

  public SectionList getHeaderSections() {
    return (headerSections);
  }

  public SectionList getSections() {
    return (sections);
  }

  public SectionList getFooterSections() {
    return (footerSections);
  }

  public ElementList getElements() {
    return (elements);
  }

  public ActionList getValues() {
    return (values);
  }

  public ActionList getExtraValues() {
    return (extraValues);
  }

  /** Scales the sizes and margins of all elements once. */
  public void applyLayout(final TableDescriptor table) {
    // Needs elements and table to be non-null on the first call. Later calls return at once, even
    // with another table, so elements added afterwards stay unscaled.
    if (!initialized) {
      initialized = true;
      for (int i = 0; i < elements.getCount(); i++) {
        final Element element = elements.getElement(i);
        // Percentage sizes stay relative; only pixel or still-unset units are scaled.
        if (element.getHeightUnit() != '%') {
          element.setHeight(BorderStyles.scaleValue(element.getHeight()));
        }
        element.setTopMargin(BorderStyles.scaleValue(element.getTopMargin()));
        element.setLeftMargin(BorderStyles.scaleValue(element.getLeftMargin()));
        if (element.getWidthUnit() != '%') {
          element.setWidth(BorderStyles.scaleValue(element.getWidth()));
          // When the column type is 6, the left margin that was already scaled above is scaled a
          // second time. This check runs only for pixel widths.
          if (table.getColumnTypeByName(element.getName()) == 6) {
            element.setLeftMargin(BorderStyles.scaleValue(element.getLeftMargin()));
          }
        }
      }
    }
  }
}
