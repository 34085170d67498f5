/*
 * Holds the display and behaviour settings of one form control. Setters mostly take attribute
 * text: keywords become small byte codes, size strings are parsed into a number plus a unit of 'p'
 * or '%', colour names are converted by ColorNames, and pixel sizes are scaled by BorderStyles.
 * Getters resolve sentinel values such as -1 and turn the stored settings into concrete widths,
 * heights, font styles and colour schemes. setLayout pushes one ColorScheme down through the whole
 * tree of child controls.
 */
package app.form;

import app.MapApp;
import app.combo.FontWrapper;
import app.combo.Spacing;
import app.database.ColumnComparator;
import app.ui.BorderStyles;
import app.ui.ColorNames;

public final class Control {

  /**
   * Initialised from the static defaultHeight. Static fields are assigned when the class loads, so
   * every new control starts with the scaled value of 100 even though the static is declared after
   * this field.
   */
  private short height = defaultHeight;

  private static short defaultHeight = (short) BorderStyles.scaleValue(100);

  /**
   * Zero means no explicit width, and computeWidth then returns the full base width.
   */
  private short width = 0;

  /**
   * The width setter checks this value: when it is 20, pixel widths are stored unscaled.
   */
  private byte dataType = 1;

  private boolean nullable = true;

  private boolean locked = false;

  private boolean readOnly = false;

  private short spacing = 0;

  private boolean searchable = true;

  private boolean expandable = true;

  private boolean collapsible = true;

  private boolean bold = false;

  private boolean italic = false;

  private byte fontSize = 10;

  private byte horizontalAlign = 0;

  private byte verticalAlign = 0;

  private byte labelAlign = 0;

  /**
   * 'p' marks a pixel value and '%' a percentage of the base size passed to computeWidth;
   * heightUnit plays the same part for computeHeight.
   */
  private char widthUnit = 'p';

  private char heightUnit = 'p';

  private ColorScheme layout;

  /**
   * The four padding fields hold colour values. They start from the default scheme, their setters
   * convert names with ColorNames.colorValue, and getBox combines them.
   */
  private int paddingTop = ColorScheme.DEFAULT.getForeground();

  private int paddingRight = ColorScheme.DEFAULT.getBackground();

  private int paddingBottom = ColorScheme.DEFAULT.getBorder();

  private int paddingLeft = ColorScheme.DEFAULT.getAccent();

  /**
   * A value of -1 makes getPreferredWidth fall back to fontSize plus 4 and makes
   * getPreferredWidthOrNull return null. The field itself starts at 0, not -1.
   */
  private short preferredWidth;

  private String title;

  private String label;

  private String caption;

  private String description;

  private String summary;

  private String prompt;

  private String placeholder;

  private String helpText;

  private String hint;

  private String defaultValue;

  private String formula;

  private String dataSource;

  private byte editMode;

  private byte linkMode;

  private byte deviceType = 0;

  /**
   * getColumnSpan reads -1 back as 10.
   */
  private byte columnSpan;

  private String onClick;

  private String validation;

  private boolean sortable;

  private String tag;

  private boolean visible = true;

  private ChoiceList2 choices;

  private ActionList valueList;

  private ActionList altValueList;

  private SectionList primarySections;

  private SectionList secondarySections;

  private ParamList binding;

  private ObjectList children;

  public Control() {
  }

  public static void logMessage(final String message) {
    ColumnComparator.parseVisibility(message);
  }

  public static void checkConfig(final ScriptInfo settings) {
    if (settings.getName() != null) {
      settings.getName().equals("");
    }
  }

  public static void checkEvent(final String name) {
    if (!name.equals("ondisplay")) {
      name.equals("onload");
    }
  }

  public void setFontSize(final byte size) {
    fontSize = size;
  }

  /**
   * Unknown keywords leave the current code unchanged, and a null value throws
   * NullPointerException.
   */
  public void setHorizontalAlign(final String value) {
    if (value.equals("left")) {
      horizontalAlign = 0;
    } else if (value.equals("right")) {
      horizontalAlign = 1;
    } else if (value.equals("center")) {
      horizontalAlign = 2;
    } else if (value.equals("top")) {
      horizontalAlign = 3;
    } else if (value.equals("bottom")) {
      horizontalAlign = 4;
    }
  }

  /**
   * Uses the same keyword-to-code table as setHorizontalAlign, so top and bottom are accepted here
   * and left and right are accepted there.
   */
  public void setVerticalAlign(final String value) {
    if (value.equals("left")) {
      verticalAlign = 0;
    } else if (value.equals("right")) {
      verticalAlign = 1;
    } else if (value.equals("center")) {
      verticalAlign = 2;
    } else if (value.equals("top")) {
      verticalAlign = 3;
    } else if (value.equals("bottom")) {
      verticalAlign = 4;
    }
  }

  /**
   * Recognises only left, right and center; any other text keeps the previous code.
   */
  public void setLabelAlign(final String value) {
    if (value.equals("left")) {
      labelAlign = 0;
    } else if (value.equals("right")) {
      labelAlign = 1;
    } else if (value.equals("center")) {
      labelAlign = 2;
    }
  }

  /** Sets the layout and passes it on to all child controls. */
  public void setLayout(final ColorScheme value) {
    // The value is stored before recursing, so the whole subtree gets it, not only the direct
    // children. Each entry in children must be a Control or the cast throws.
    layout = value;
    if (this.children != null) {
      for (int i = 0; i < this.children.getCount(); i++) {
        final Control child = (Control) this.children.getItem(i);
        child.setLayout(value);
      }
    }
  }

  public void setPaddingTop(final String value) {
    paddingTop = ColorNames.colorValue(value);
  }

  public void setPaddingRight(final String value) {
    paddingRight = ColorNames.colorValue(value);
  }

  public void setPaddingBottom(final String value) {
    paddingBottom = ColorNames.colorValue(value);
  }

  public void setPaddingLeft(final String value) {
    paddingLeft = ColorNames.colorValue(value);
  }

  public void setTitle(final String value) {
    title = value;
  }

  public void setLabel(final String value) {
    // Null or empty text is ignored, so an earlier label survives an empty attribute.
    if (value != null && !value.equals("")) {
      label = value;
    }
  }

  public void setCaption(final String value) {
    caption = value;
  }

  public void setDescription(final String value) {
    description = value;
  }

  public void setSummary(final String value) {
    summary = value;
  }

  public void setPrompt(final String value) {
    prompt = value;
  }

  public void setPlaceholder(final String value) {
    placeholder = value;
  }

  public void setHelpText(final String value) {
    helpText = value;
  }

  public void setHint(final String value) {
    hint = value;
  }

  public void setDefaultValue(final String value) {
    defaultValue = value;
  }

  public void setFormula(final String value) {
    formula = value;
  }

  public void setDataSource(final String value) {
    dataSource = value;
  }

  /**
   * Unlike the alignment setters, this one resets the mode to 0 on any unrecognised keyword.
   */
  public void setEditMode(final String value) {
    if (value.equals("search")) {
      editMode = 1;
    } else if (value.equals("online")) {
      editMode = 2;
    } else if (value.equals("editablelist")) {
      editMode = 3;
    } else {
      editMode = 0;
    }
  }

  /**
   * Only linktolistfield gives 1; every other value gives 0.
   */
  public void setLinkMode(final String value) {
    if (value.equals("linktolistfield")) {
      linkMode = 1;
    } else {
      linkMode = 0;
    }
  }

  /**
   * A null name leaves deviceType unchanged. Only CellTower gives 1, while Satelite and every
   * other name give 0.
   */
  public void setDeviceType(final String deviceName) {
    if (deviceName != null) {
      if (deviceName.equals("Satelite")) {
        deviceType = 0;
      } else if (deviceName.equals("CellTower")) {
        deviceType = 1;
      } else {
        deviceType = 0;
      }
    }
  }

  public void setOnClick(final String value) {
    onClick = value;
  }

  public void setValidation(final String value) {
    validation = value;
  }

  public void setTag(final String value) {
    // intern returns the pooled copy of the string, so equal tags share one instance. A null value
    // throws NullPointerException.
    tag = value.intern();
  }

  public void setWidth(final short value) {
    width = value;
  }

  /**
   * Example: "50%" stores 50 with unit '%' and no scaling, while "120px" and "120" both parse 120,
   * scale it with BorderStyles unless dataType is 20, and set unit 'p'. dataType must therefore be
   * set before this call. Null, non-numeric or out-of-short-range text such as "40000" is caught
   * and gives width 24, and widthUnit keeps its previous value.
   */
  public void setWidth(final String value) {
    try {
      if (value.endsWith("%")) {
        width = Short.parseShort(value.substring(0, value.length() - 1).trim());
        widthUnit = '%';
      } else if (value.endsWith("px")) {
        width = Short.parseShort(value.substring(0, value.length() - 2).trim());
        if (dataType != 20) {
          width = (short) BorderStyles.scaleValue(width);
        }
        widthUnit = 'p';
      } else {
        width = Short.parseShort(value);
        if (dataType != 20) {
          width = (short) BorderStyles.scaleValue(width);
        }
        widthUnit = 'p';
      }
    } catch (final Exception err) {
      width = 24;
    }
  }

  /**
   * Parses like setWidth but always scales pixel values. Any failure, including null, gives height
   * 0 with unit 'p', so computeHeight then yields 0.
   */
  public void setHeight(final String value) {
    try {
      if (value.endsWith("%")) {
        height = Short.parseShort(value.substring(0, value.length() - 1).trim());
        heightUnit = '%';
      } else if (value.endsWith("px")) {
        height = Short.parseShort(value.substring(0, value.length() - 2).trim());
        height = (short) BorderStyles.scaleValue(height);
        heightUnit = 'p';
      } else {
        height = Short.parseShort(value);
        height = (short) BorderStyles.scaleValue(height);
        heightUnit = 'p';
      }
    } catch (final Exception err) {
      height = 0;
      heightUnit = 'p';
    }
  }

  public void setDataType(final byte value) {
    dataType = value;
  }

  public void setBold(final boolean value) {
    bold = value;
  }

  public void setItalic(final boolean value) {
    italic = value;
  }

  public void setVisible(final boolean value) {
    visible = value;
  }

  public void setReadOnly(final boolean value) {
    readOnly = value;
  }

  public void setLocked(final boolean value) {
    locked = value;
  }

  public void setNullable(final boolean value) {
    nullable = value;
  }

  public void setSortable(final boolean value) {
    sortable = value;
  }

  public void setSearchable(final boolean value) {
    searchable = value;
  }

  public void setExpandable(final boolean value) {
    expandable = value;
  }

  public void setCollapsible(final boolean value) {
    collapsible = value;
  }

  public void setColumnSpan(final byte value) {
    columnSpan = value;
  }

  public void setPreferredWidth(final short value) {
    preferredWidth = value;
  }

  public void setChoices(final ChoiceList2 value) {
    choices = value;
  }

  public void setValueList(final ActionList value) {
    valueList = value;
  }

  public void setAltValueList(final ActionList value) {
    altValueList = value;
  }

  public void setPrimarySections(final SectionList value) {
    primarySections = value;
  }

  public void setSecondarySections(final SectionList value) {
    secondarySections = value;
  }

  public void setBinding(final ParamList values) {
    binding = values;
  }

  public void setChildren(final ObjectList values) {
    children = values;
  }

  public byte getDataType() {
    return (dataType);
  }

  public boolean isVisible() {
    return (visible);
  }

  public boolean isReadOnly() {
    return (readOnly);
  }

  public boolean isLocked() {
    return (locked);
  }

  public boolean isNullable() {
    return (nullable);
  }

  public boolean isSortable() {
    return (sortable);
  }

  public boolean isSearchable() {
    return (searchable);
  }

  public boolean isExpandable() {
    return (expandable);
  }

  public boolean isCollapsible() {
    return (collapsible);
  }

  public ColorScheme getLayout() {
    return (layout);
  }

  public byte getHorizontalAlign() {
    return (horizontalAlign);
  }

  public byte getVerticalAlign() {
    return (verticalAlign);
  }

  public byte getLabelAlign() {
    return (labelAlign);
  }

  public byte getEditMode() {
    return (editMode);
  }

  public byte getLinkMode() {
    return (linkMode);
  }

  public byte getDeviceType() {
    return (deviceType);
  }

  public byte getColumnSpan() {
    return (columnSpan == -1) ? (byte) 10 : columnSpan;
  }

  public String getTitle() {
    return (title);
  }

  public String getLabel() {
    return (MapApp.project.translate(label));
  }

  public String getCaption() {
    return (caption);
  }

  public String getDescription() {
    return (description);
  }

  public String getSummary() {
    return (summary);
  }

  public String getPrompt() {
    return (MapApp.project.translate(prompt));
  }

  public String getPlaceholder() {
    return (placeholder);
  }

  public String getHelpText() {
    return (helpText);
  }

  public String getHint() {
    return (MapApp.project.translate(hint));
  }

  public String getDefaultValue() {
    return (defaultValue);
  }

  public String getFormula() {
    return (formula);
  }

  public String getDataSource() {
    return (dataSource);
  }

  public String getOnClick() {
    return (onClick);
  }

  public String getValidation() {
    return (validation);
  }

  public String getTag() {
    return (tag);
  }

  public ChoiceList2 getChoices() {
    return (choices);
  }

  public ActionList getValueList() {
    return valueList;
  }

  public ActionList getAltValueList() {
    return (altValueList);
  }

  public SectionList getPrimarySections() {
    return (primarySections);
  }

  public SectionList getSecondarySections() {
    return (secondarySections);
  }

  public ParamList getBinding() {
    return (binding);
  }

  public ObjectList getChildren() {
    return (children);
  }

  public Integer getPreferredWidthOrNull() {
    return (preferredWidth == -1) ? null : new Integer(preferredWidth);
  }

  public short getPreferredWidth() {
    // Example: with preferredWidth -1 and fontSize 10, this returns 14.
    return (preferredWidth == -1) ? (short) (fontSize + 4) : preferredWidth;
  }

  public int computeHeight(final int baseHeight) {
    // Example: height 50 with unit '%' and baseHeight 600 gives 300, with integer division
    // truncating. Pixel heights ignore the base.
    return (heightUnit == '%') ? height * baseHeight / 100 : (int) height;
  }

  public int computeWidth(final int baseWidth) {
    // Example: 50% of 320 gives 160. A percentage of 0 gives 0, because the zero check applies
    // only to pixel widths.
    if (widthUnit == '%') {
      return width * baseWidth / 100;
    } else if (width == 0) {
      return baseWidth;
    } else {
      return (int) width;
    }
  }

  public void setSpacing(final short spacing) {
    this.spacing = spacing;
  }

  public int getSpacing() {
    return spacing;
  }

  public FontWrapper getFontStyle() {
    // bold sets the base value and italic is OR-ed in, so both can combine. The point size goes
    // through BorderStyles.scaleValue like the pixel sizes.
    int attrs = 0;
    if (bold) {
      attrs = FontWrapper.STYLE_BOLD;
    }
    if (italic) {
      attrs |= FontWrapper.STYLE_ITALIC;
    }
    return FontWrapper.create(attrs, BorderStyles.scaleValue(fontSize));
  }

  /** Builds the scheme from the four colour values and the layout. */
  public ColorScheme getBox() {
    // The inner scheme takes the paddings in left, top, right, bottom order, which differs from
    // the field order. layout is still null if setLayout never ran.
    return new ColorScheme(new ColorScheme(paddingLeft, paddingTop, paddingRight, paddingBottom), layout);
  }

  public long getAlignmentFlags() {
    long flags;
    // Only right (1) and center (2) get their own spacing; left, top, bottom and the unset 0 all
    // fall through to SPACING_SMALL.
    if (horizontalAlign == 1) {
      flags = Spacing.SPACING_LARGE;
    } else if (horizontalAlign == 2) {
      flags = Spacing.SPACING_MEDIUM;
    } else {
      flags = Spacing.SPACING_SMALL;
    }
    return flags;
  }
}
