package app.filter;

import app.actions.ActionExecutor;
import app.actions.BaseCommand;
import app.actions.ItemState;
import app.combo.ItemList;
import app.combo.SelectionListener;
import app.form.Action;
import app.form.ActionList;
import app.form.ColorScheme;
import app.form.Element;
import app.screen.DataBindScreen;
import app.ui.ColorNames;

import com.sun.lwuit.f_2;

import java.lang.ref.WeakReference;

/**
 * Header cell of a grid column, opens a filter menu when selected
 */
public final class GridCell extends f_2
    implements SelectionListener, com.sun.lwuit.b.c_2 {

    private int textWidth;
    public static int padding = 2;
    private String displayText;

    /** Cached arrow points used while the toggle is on */
    private int[] downXs = null;
    private int[] downYs = null;

    /** Cached arrow points used while the toggle is off */
    private int[] sideXs = null;
    private int[] sideYs = null;

    /** Arrow points currently drawn */
    private int[] arrowXs = null;
    private int[] arrowYs = null;

    /**  Cell geometry */
    private int textX = 0;
    private int textY = 0;
    private int cellHeight = -1;
    private int cellWidth = -1;
    private int cellX = -1;
    private int cellY = -1;
    private int backColor;
    private int fontHeight;

    private ColorScheme style;
    private boolean focused;

    private WeakReference ownerRef;
    private String fieldName;

    /** Key used to identify this cell */
    private String label;

    private boolean checkboxVisible = false;
    private boolean toggleVisible = false;
    private boolean toggleOn = true;
    private boolean showBorder = false;
    /** Whether the form shows this column; hidden cells stay out of the header row. */
    private boolean cellVisible = true;
    private com.sun.lwuit.n font;
    private Element definition;

    /**
     * Holds the owning form only weakly, so the cell does not keep it reachable. onSelect and b()
     * use it directly, so the form must outlive the cell.
     */
    public GridCell(DataForm owner, String fieldName, boolean sortable, com.sun.lwuit.n font, Element definition) {

        ownerRef = new WeakReference(owner);
        this.fieldName = fieldName;
        this.font = font;
        fontHeight = font.a();
        this.definition = definition;

        // Zero padding and margin, use the cell font
        com.sun.lwuit.g.d selectedPadding = u_();
        selectedPadding.a(0, 0, 0, 0);
        selectedPadding.b(0, 0, 0, 0);
        selectedPadding.a(font);

        // Same for the other style
        com.sun.lwuit.g.d unselectedMargin = ai();
        unselectedMargin.a(0, 0, 0, 0);
        unselectedMargin.b(0, 0, 0, 0);
        unselectedMargin.a(font);

        c(sortable);
        if (sortable) {
            a(this);
        }
    }

    /**
     * Fits fieldName into the width read from E(), leaving room for the checkbox or arrow.
     * Example: width 100, fontHeight 16, padding 2, toggle shown gives 100 - (8 + 4) - 2 = 86
     * pixels for text. A width of zero or less leaves displayText and textWidth unchanged.
     */
    private void updateText() {
        int theWidth = E();
        if (theWidth > 0) {
            int widthAdjust = (checkboxVisible || toggleVisible) ?
                    (fontHeight / 2 + (padding * 2)) : (padding);
            theWidth -= widthAdjust;
            theWidth -= padding;
            displayText = ListCell.truncate(fieldName, theWidth, font);
            textWidth = font.a(displayText);
        }
    }

    public final void setStyle(ColorScheme theStyle) {
        style = theStyle;
    }

    public final void setOwner(DataForm owner) {
        ownerRef = new WeakReference(owner);
    }

    public final void setCellVisible(boolean visible) {
        cellVisible = visible;
    }

    public final boolean isCellVisible() {
        return cellVisible;
    }

    public final void onSelect(ItemList actions, int parentType) {
        DataForm theForm = (DataForm)ownerRef.get();
        theForm.onSelect(actions, parentType);
    }

    public final void a(com.sun.lwuit.c.a_2 coordinates) {
        super.a(coordinates);
        // -1 marks the cached geometry as stale, so the next paint reads it again.
        cellHeight = -1;
    }

    public final void a(com.sun.lwuit.p g) {
        // Geometry is read only on the first paint after a new size marks it stale (cellHeight
        // -1) and is reused until then.
        if (cellHeight == -1) {
            cellHeight = z();
            cellWidth = E();
            cellX = u();
            cellY = v();
            downXs = null;
        }

        if (focused)
            backColor = style.getBorder();
        else
            backColor = style.getForeground();

        // A colour of -1 in the style means no fill.
        if (backColor != -1) {
            g.a(backColor);
            g.d(cellX, cellY, cellWidth, cellHeight);
        }

        // Draw top
        g.a(style.getBackground());
        g.c(cellX, cellY, cellX + cellWidth, cellY); // top

        // Draw bottom
        g.c(cellX, cellY + cellHeight - 1, cellX + cellWidth, cellY + cellHeight - 1); // bottom

        // Draw left
        if (showBorder) {
            g.c(cellX, cellY + 1, cellX, cellY + cellHeight - 1); // left
        }

        // Draw right
        g.c(cellX + cellWidth - 1, cellY + 1, cellX + cellWidth - 1, cellY + cellHeight - 1); // right

        // Draw white right edge
        g.a(ColorNames.colorValue("WHITE"));
        // One pixel right of the right border, at cellX + cellWidth.
        g.c(cellX + cellWidth, cellY + 1, cellX + cellWidth, cellY + cellHeight - 1); // right

        // Draw text
        g.a(style.getAccent());

        // Text is fitted here on first paint if no setter has done it yet.
        if (displayText == null) {
            updateText();
        }

        // Centres the text. Example: cellWidth 100 and textWidth 40 give textX 30.
        textX = (cellWidth - textWidth) / 2;
        textY = (cellHeight - fontHeight) / 2;

        int checkboxHeight;

        if (checkboxVisible) {
            checkboxHeight = fontHeight / 2;
            g.f(cellX + padding, cellY + textY + checkboxHeight, checkboxHeight, checkboxHeight);
        }

        if (toggleVisible) {
            // Arrow points are built from the geometry of the first paint that shows the
            // toggle, and are kept until the geometry is read again.
            if (downXs == null) {
                // Arrow size is half the font height, so fontHeight 16 gives an 8-pixel triangle.
                int height = fontHeight / 2;
                downXs = new int[] {
                        cellX + padding, cellX + padding + height, cellX + padding + (height / 2)
                };
                downYs = new int[] {
                        cellY + textY - 1 + height, cellY + textY - 1 + height, cellY + textY - 1 + padding
                };
                sideXs = new int[] {
                        cellX + padding, cellX + padding + height / 2, cellX + padding + height
                };
                sideYs = new int[] {
                        cellY + textY - 1 + padding, cellY + textY - 1 + height, cellY + textY - 1 + padding
                };
            }

            if (toggleOn) {
                arrowXs = downXs;
                arrowYs = downYs;
            } else {
                arrowXs = sideXs;
                arrowYs = sideYs;
            }

            g.a(arrowXs, arrowYs, arrowXs.length);
        }

        // Keeps centred text clear of the checkbox or arrow. With fontHeight 16 and padding 2,
        // text starts no further left than 12.
        int minTextX = fontHeight / 2 + (padding * 2);

        if ((checkboxVisible || toggleVisible) && (textX < minTextX)) {
            textX = minTextX;
        }
        
        g.a(font);
        g.a(displayText, cellX + textX, cellY + textY);
    }

    public final void setCheckboxVisible(boolean visible) {
        checkboxVisible = visible;
        updateText();
    }

    /**
     * Showing or hiding the toggle changes the room reserved for it, so the text is fitted again.
     */
    public final void setToggle(boolean toggleSet, boolean toggleValue) {
        toggleVisible = toggleSet;
        toggleOn = toggleValue;
        updateText();
    }

    /** 
     *     Add filter menu items
     *
     * @param owner         Form owning this cell
     * @param actions       List to be updated
     * @param alternateMode Selects which of the element's filter lists is used
     */
    public final boolean addFilters(DataForm owner, ItemList actions, boolean alternateMode) {
        ActionList filterList;
        boolean ret;

        // alternateMode true reads getValueList, and false reads getAlternateValues.
        if (alternateMode) {
            filterList = definition.getValueList();
        } else {
            filterList = definition.getAlternateValues();
        }

        // Returns false only when the chosen list is null. An empty list returns true and adds
        // nothing.
        if (filterList == null) {
            ret = false;
        } else {
            // One ItemState is shared by every action built from this list.
            ItemState context = new ItemState(owner,
                    owner.getCurrentRow(), owner.getContext(),
                    owner.getOwner().getContext(), owner.getOwner());
            for (int i = 0; i < filterList.getCount(); ++i) {
                Action def = filterList.getAction(i);
                // ClearFilter entries appear only on the cell whose label equals the form's filter
                // key, so label must be set before this runs.
                if (!"ClearFilter".equals(def.getPrompt()) || label.equals(owner.getFilterKey())) {
                    actions.addItem(ActionExecutor.buildAction(def, context));
                }
            }
            ret = true;
        }

        return ret;
    }

    /**
     * Action code 8 is the fire key. It goes through b(0, 0), so key and pointer take the same
     * path.
     */
    public final void a_(int keyCode) {
        int action = com.sun.lwuit.l.b().c(keyCode);
        // Fire key
        if (action == 8) {
            b(0, 0);
        }
    }

    public final void a_(f_2 cmp) {
        // Paint uses this flag to choose the border colour over the foreground.
        focused = true;
    }

    /**
     * Does nothing unless X() is true. The menu takes the active screen's colours, then the
     * owning form adds items under parent type 65536 before it is shown.
     */
    public final void b(int x, int y) {
        if (X()) {
            ItemList actions = new ItemList();

            DataBindScreen active = (DataBindScreen)ab();
            ColorScheme colors = active.getScreenInfo().getElement();
            actions.setListener(colors);
            DataForm rowOwner =
                    (DataForm)ownerRef.get();
            rowOwner.onSelect(actions, 65536);
            BaseCommand.runIfSingle(actions);
        }
    }

    public final void b_(f_2 cmp) {
        focused = false;
    }

    public final void d(int x, int y) {
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isToggleVisible() {
        return toggleVisible;
    }

    public final boolean isToggleOn() {
        return toggleOn;
    }

    public final void setShowBorder(boolean value) {
        showBorder = value;
    }

    public final String getFieldName() {
        return fieldName;
    }
}
