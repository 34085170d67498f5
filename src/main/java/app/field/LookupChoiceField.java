/*
 * Drop-down choice field whose entries come from one of three places. They may be a fixed list of
 * bound labels, rows of a named lookup table (source type 0), or a table nested in the row
 * selected by a parent choice field (source type 1). The constructor chooses the widget:
 * ComboModel for edit mode 1, and ChoiceController otherwise, with multi-select in edit mode 3.
 * reset rebuilds the entries, while setValue and getValue translate between stored values and
 * displayed entries. onShow wires constraint source fields and the parent field to this one. Later
 * changes reach refreshConstraint, which posts a task to the UI thread that calls reset and
 * reapplies value2.
 */
package app.field;

import app.MapApp;
import app.combo.ComboBoxRenderer;
import app.combo.ItemActionListener;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.combo2.ChoiceController;
import app.combo2.ChoiceWidget;
import app.combo2.ComboModel;
import app.combo2.Suggestion;
import app.database.DataTable;
import app.database.Row;
import app.database.TableAccess;
import listeners.CursorListener;
import listeners.ListenerRegistry;
import listeners.StringListener;
import app.form.Choice2;
import app.form.ChoiceList2;
import app.form.Control;
import app.form.ParamList;
import app.listener.ViewHost;
import app.ui.BorderStyles;
import app.log.AppLogger;

import com.sun.lwuit.f_2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Wraps Choice, ChoiceController. Supports Lookup via ListenerRegistry
 *
 * Supports constraints- sources fields
 */
public final class LookupChoiceField extends FieldBase implements CursorListener, StringListener,
        ViewHost, ItemActionListener, com.sun.lwuit.w
{

    /**
     * Private; instances come from create.
     */
    private LookupChoiceField(Control di, MenuHost c, int pWidth)
    {
        super(di, c);
        String prez = di.getLabel();
        int fieldWidth = di.computeWidth(pWidth);
        int labelWidth = di.computeHeight(fieldWidth);

        // The default value names the lookup table. For source type 0 it is the table to read and
        // the name registered with ListenerRegistry. For source type 1 it is the field of the
        // parent's row that holds the child table.
        lookupTable = di.getDefaultValue();


        sourceType = di.getLinkMode();


        // constraintMap exists only when constraints do, and stays empty until onShow fills it.
        if (di.getChoices() != null)
        {
            constraints = di.getChoices();
            constraintMap = new Hashtable();
        }


        if (di.getEditMode() == 1)
        {

            DataTable table = null;
            ChoiceList2 dbList = null;

            // The widget is database-backed only for source type 0 with a read-only table.
            // getTable's result is used without a null check. In all other cases the ComboModel
            // gets neither a table nor a constraint list.
            if (sourceType == 0
                    && (table = getOwnerHandler().getStyle().getTable(lookupTable)).isReadOnly())
            {
                dbList = constraints;

                fromDatabase = true;
            }
            else
            {
                table = null;
                dbList = null;
            }

            model = new ComboModel(this, theme, table, dbList, fieldInfo);

        }
        else
        {
            boolean multiSelect = false;

            if (di.getEditMode() == 3)
            {
                multiSelect = true;
            }

            model = new ChoiceController(new Object[0], theme, multiSelect, fieldInfo, null);
        }

        model.setCommand(this);

        // An empty label is replaced by a placeholder when the side label is built; the
        // empty-label branch below later passes an empty string.
        String labelText = (prez == null || prez.length() == 0) ? "abc" : prez;

        model.setRenderer(theme);

        addSideLabel(labelText, labelWidth, theme);

        int rendHeight = innerContainer.F();
        int simLabelHeigth = rendHeight;

        // A collapsible field uses the adjusted height from BorderStyles for the widget's layout
        // hints instead of the label container's own height.
        if (di.isCollapsible())
        {
            simLabelHeigth =
                    BorderStyles.adjustWidth(BorderStyles.defaultSize,
                    rendHeight);

        }


        com.sun.lwuit.c.a_2 hints =
                new com.sun.lwuit.c.a_2(fieldWidth - labelWidth,
                simLabelHeigth);

        // The hints give the widget the field width minus the label width, so a 240 wide field
        // with an 80 wide label gets a 160 wide widget.
        model.getView().a(hints);

        // A zero label width drops the label container. onSizeChanged checks for null before resizing
        // it.
        if (labelWidth == 0)
        {
            // no label
            this.innerContainer = null;

        }
        else if (prez == null || prez.length() == 0)
        {
            innerContainer.e("");
        }


        f(model.getView());



        valueColumn = di.getPlaceholder();

        // When the label column is empty it falls back to the value column, so displayed text and
        // stored value then come from the same column.
        labelColumn = (di.getHelpText());

        if (labelColumn == null || labelColumn.equals(""))
        {
            labelColumn = valueColumn;
        }

        if (lookupTable != null && !lookupTable.equals(""))
        {
            // Registration happens only for a non-empty table name.
            ListenerRegistry.addListener(this, lookupTable);
        }

        if (di.getBinding() != null)
        {
            ParamList vl = di.getBinding();

            // labelMap maps stored values to displayed labels. choiceLabels keeps the label list
            // that reset uses to build a fixed list.
            labelMap = vl.toMap();

            choiceLabels = vl.getValues();
        }


        // autoLoad is read from isLocked and is passed to distinctRows when reset loads the table
        // without constraints.
        autoLoad = di.isLocked();

        nullLabel = di.getPrompt();
        // includeEmpty is read from isVisible. When it is set, every list built by reset or
        // toChoices starts with an entry showing nullLabel, or an empty string when nullLabel is
        // null.
        includeEmpty = di.isVisible();

    }

    public static LookupChoiceField create(Control c, MenuHost current, int pWidth)
    {

        return new LookupChoiceField(c, current, pWidth);




    }

    /**
     * Without constraints it returns the table's sorted rows. With constraints it first writes
     * each source field's current value into its constraint and then asks the table for matching
     * rows. A read-only table yields an empty array on both paths.
     */
    private Row[] fetchRows(DataTable table)
    {

        Row data[] = new Row[0];

        if (constraints == null)
        {
            if (!table.isReadOnly())
            {
                data = table.getSortedRows();

            }

        }
        else
        {

            // copy the current values of the source fields into the constraints
            for (int i = 0; i < constraints.getCount(); i++)
            {

                Choice2 ch = constraints.getChoice(i);


                // A constraint missing from constraintMap gives a null source. The getValue call
                // then throws inside the try, and the constraint gets a null value.
                ViewHost source = (ViewHost) constraintMap.get(ch);

                Object value = null;

                try
                {
                    value = source.getValue();
                }
                catch (Exception e)
                {
                }

                // Cleared on every pass, so a value from an earlier refresh never survives when
                // the source is now empty.
                ch.value = null;

                if (value != null)
                {
                    ch.value = value.toString();
                }

            }


            if (!table.isReadOnly())
            {
                data = table.findRows(constraints, this.valueColumn);
            }

        }

        return data;

    }

    /**
     * Nothing counts as empty unless includeEmpty is set. With nullLabel "Select", only the string
     * "Select" is empty and null is not. With nullLabel null, both null and "" are empty.
     */
    private boolean isEmptyChoice(Object val)
    {
        boolean rval = false;
        if (includeEmpty)
        {
            if (nullLabel != null && (val instanceof String) && val.toString().equals(nullLabel))
            {

                rval = true;
            }
            else if (nullLabel == null && (val == null || (val != null && val instanceof String && val.toString().equals(""))))
            {
                rval = true;
            }
        }
        return rval;
    }

    /**
     * The labels run parallel to the choices, including the leading empty entry when includeEmpty
     * is set. setSelectedIndex(0) is called only when at least one choice exists.
     */
    private String[] toLabels(Row[] data)
    {
        String labels[] = null;
        Suggestion[] choices = toChoices(data);


        if (choices != null)
        {
            labels = new String[choices.length];

            for (int i = 0; i < choices.length; i++)
            {
                labels[i] = ((Suggestion) choices[i]).getText();

            }
        }

        // The widget gets the Suggestion objects themselves. The returned text labels are used
        // only by reset's hint matching.
        model.setItems(choices);

        if (choices.length > 0)
        {
            model.setSelectedIndex(0);
        }

        return labels;

    }
    private ChoiceList2 constraints;

    
    public final String getValueColumn()
    {
        return valueColumn;
    }

    /**
     * Called when an originating field changes. One ConstraintRefreshTask is posted for each
     * constraint whose key equals the originator's data source, so duplicate keys post several
     * tasks. Without constraints, a source type 1 field with a known parent posts a
     * ConstraintRefreshListTask. The work runs later on the UI thread.
     */
    public final void refreshConstraint(ViewHost originator)
    {

        AppLogger.log("refreshConstrain " + getFieldInfo().getDataSource());

        MenuHost ras = getOwnerHandler();

        if (constraints != null)
        {
            for (int i = 0; i < constraints.getCount(); i++)
            {
                if (constraints.getChoice(i).getKey().equals((originator.getFieldInfo().getDataSource())))
                {
                    MapApp.runOnUi(new ConstraintRefreshTask(this, ras));
                }
            }
        }
        else if (sourceType == 1)
        {
            if (parentField != null)
            {
                MapApp.runOnUi(new ConstraintRefreshListTask(this, ras));
            }

        }




    }

    @Override
    public final void a(com.sun.lwuit.p g, com.sun.lwuit.c.b_2 style)
    {

        // A new bridge is created on every paint while the text is non-empty. The arrow is painted
        // with whatever listener is stored, which stays null until the text has once been
        // non-empty.
        String s = getText();

        if (s != null
                && s.length() > 0)
        {
            changeListener = new ListLookupBridge(this);
        }
        com.sun.lwuit.t t = (com.sun.lwuit.t) model.getView();

        ((ComboBoxRenderer) com.sun.lwuit.g.e.a().b()).paintArrow(g, t, changeListener, readOnly);
    }

    /**
     * Returns null for no selection or for the empty entry. A Suggestion yields its text. A plain
     * label is reverse-looked-up in labelMap: with "1" mapped to "Red", selecting "Red" returns
     * "1", while an unmapped "Blue" returns "Blue". Because Hashtable enumeration order is
     * unspecified, a label shared by two keys may return either key.
     */
    @Override
    public final Object getValue()
    {
        String value;
        int selIndex = model.getSelectedIndex();

        if (selIndex == -1)
        {
            value = null;
        }
        else
        {
            Object obj = model.getItem(selIndex);

            if (this.isEmptyChoice(obj))
            {
                value = null;
            }
            else
            {
                if (obj instanceof Suggestion)
                {
                    value = ((Suggestion) obj).getText();
                }
                else
                {
                    if (labelMap == null)
                    {
                        value = obj != null ? obj.toString() : null;
                    }
                    else
                    {
                        // reverse lookup of the key for the displayed label
                        String toFind = obj.toString();
                        value = toFind;
                        for (Enumeration keys = this.labelMap.keys(); keys.hasMoreElements();)
                        {
                            String key = (String) keys.nextElement();

                            String match = (String) labelMap.get(key);

                            if (match.equals(toFind))
                            {
                                value = key;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return (value);
    }

    @Override
    public final void setValue(Object value)
    {
        // Stored before anything else so that the refresh tasks can reapply the value after reset
        // clears the widget.
        value2 = value;

        if (isEmptyChoice(value))
        {
            // The empty value selects index 0, the slot where the leading empty entry sits when
            // includeEmpty is set.
            model.setSelectedIndex(0);
            model.select(1);
        }
        else
        {
            if (value == null)
            {
                AppLogger.log("setting null value in list");
            }

            if (value != null)
            {
                if (labelMap != null)
                {
                    try
                    {
                        String label = (String) labelMap.get(value.toString());

                        // An unknown key leaves the current selection unchanged.
                        if (label != null)
                        {
                            model.setSelectedItem(label);
                            model.select(1);
                        }
                    }
                    catch (Exception e)
                    {
                        AppLogger.logError("not found in socf lv", e);
                    }
                }
                else
                {
                    String text = value.toString();

                    // Unless the field is database-backed, the value is matched against the loaded
                    // Suggestion texts. When nothing matches, the selection stays as it was.
                    if (fieldInfo.getEditMode() != 1 || !fromDatabase)
                    {
                        // look for the value among the loaded choices
                        for (int i = 0; i < model.size(); i++)
                        {
                            Object item = model.getItem(i);

                            if (item instanceof Suggestion && ((Suggestion) item).getText().equals(text))
                            {
                                model.setSelectedIndex(i);
                                model.select(1);
                                return;
                            }
                        }
                        return;
                    }

                    // load the matching row from the lookup table
                    DataTable table = getOwnerHandler().getStyle().getTable(lookupTable);
                    TableAccess access = table.getStorage();
                    ChoiceList2 filter = new ChoiceList2();
                    Vector conditions = filter.getItems();

                    // The query uses the constraint values as last written by fetchRows, plus a
                    // condition that the value column equals the requested value.
                    if (constraints != null)
                    {
                        for (int i = 0; i < constraints.getCount(); i++)
                        {
                            conditions.add(constraints.getChoice(i));
                        }
                    }

                    Choice2 keyChoice = new Choice2();
                    keyChoice.value = text;
                    keyChoice.setKey(valueColumn);
                    filter.getItems().addElement(keyChoice);

                    Vector rows = access.queryRecords(table, filter, valueColumn);
                    Suggestion[] choices;

                    // Only a single matching row is accepted. Any other count is logged, and the
                    // widget keeps its entries.
                    if (rows.size() == 1)
                    {
                        choices = toChoices(new Row[] { (Row) rows.elementAt(0) });
                    }
                    else
                    {
                        AppLogger.logAndSend("getChoicesFromDb returned wrong number of rows: " + rows.size());
                        choices = new Suggestion[0];
                    }

                    if (choices.length > 0)
                    {
                        model.setItems(choices);
                        // The last index is the fetched row. With includeEmpty the items are the
                        // empty entry and the row, so index 1 is selected.
                        model.setSelectedIndex(choices.length - 1);
                        model.select(1);
                    }
                }
            }
        }
    }

    @Override
    public final void onString(String s)
    {
        MainMenu c = (MainMenu) ownerRef.get();

        // Acts only while the owning menu is still reachable and is either on the app stack or
        // enabled.
        if (c != null
                && (MapApp.getInstance().isOnStack(c) || c.enabled == true))
        {
            Object value = null;

            try
            {
                value = getValue();
            }
            catch (Exception e)
            {
            }

            // The value read before rebinding is set again afterwards, unless it was null or
            // reading it threw.
            bindRow(rowData, true);


            if (value != null)
            {
                setValue(value);

            }
        }

    }

    @Override
    public final void setEditable(boolean editable)
    {
        // The widget is read-only when the argument is false.
        model.setReadOnly(!editable);

    }

    @Override
    public final void onSizeChanged(int deltaX, int deltaY)
    {

        int currentWidth = fieldInfo.computeWidth(deltaX);
        int boxWidth = fieldInfo.computeHeight(currentWidth);

        f_2 view = model.getView();
        com.sun.lwuit.c.a_2 hints = view.A();

        hints.a(currentWidth - boxWidth);

        view.a(hints);
        // The label container is null when the constructor saw a zero label width.
        if (this.innerContainer != null)
        {
            innerContainer.g(boxWidth);
        }
    }

    @Override
    public final void refreshLayout()
    {

        model.setTheme(layoutInfo);

    }

    @Override
    public final void onReset()
    {
        getOwnerHandler().setCurrentItem(this);
    }

    @Override
    public final void onChange(Row theRow, String columnName, int state)
    {
        bindRow(theRow, false);
    }
    private Hashtable constraintMap;
    private String labelColumn;
    private final String valueColumn;
    private final String nullLabel;
    private final boolean includeEmpty;
    private final String lookupTable;
    private int sourceType;
    private LookupChoiceField parentField;
    private boolean autoLoad = true;
    private com.sun.lwuit.w changeListener = null;
    private boolean fromDatabase = false;
    /**
     * Package-visible so that the refresh tasks and child fields, through parentField.model, can
     * use it.
     */
    ChoiceWidget model;
    private Vector choiceLabels;
    /**
     * The last value passed to setValue. The refresh tasks reapply it after reset and replace it
     * when the reloaded value differs.
     */
    Object value2;
    private Hashtable labelMap;

    @Override
    public final void onItemAction(ViewHost v, int event)
    {
        getCallback().onItemAction(this, 0);

    }

    @Override
    public final void setFieldInfo(ItemActionListener fieldInfo)
    {
        super.setFieldInfo(fieldInfo);
        // The widget then reports its actions to this field, and onItemAction forwards them to the
        // owner's callback as event 0.
        model.setListener(this);
    }

    /**
     * Rebuilds the entries from the fixed labels, the lookup table or the parent's selected row,
     * in that order of precedence. It then selects the entry equal to the hint and resets layout
     * and row data. An early return on a missing table, parent or child table skips both of these
     * last steps.
     */
    @Override
    public final void reset()
    {
        AppLogger.log("resetfield");
        this.setEditable(!readOnly);
        String prez = fieldInfo.getLabel();
        if (innerContainer != null)
        {
            innerContainer.e(prez == null ? "" : prez);
        }

        model.clear();

        String list[] = null;
        if (choiceLabels != null)
        {
            list = new String[choiceLabels.size()];
            Enumeration values = choiceLabels.elements();
            int count = 0;
            while (values.hasMoreElements())
            {
                list[count++] = values.nextElement().toString();
            }
            if (includeEmpty)
            {
                // if includeEmpty is true, a blank line will be added, the 
                // prompt text if not null, or "".
                String[] temp = list;
                list = new String[temp.length + 1];
                // For example, labels "A" and "B" with a null nullLabel become "", "A", "B".
                list[0] = nullLabel == null ? "" : nullLabel;

                // do the array copy on the tail.
                System.arraycopy(temp, 0, list, 1, temp.length);

            }


            this.model.setItems(list);

        }
        else if (sourceType == 0)
        {

            if (this.lookupTable != null && !this.lookupTable.equals(""))
            {
                try
                {
                    DataTable table = getOwnerHandler().getStyle().getTable(lookupTable);
                    Row data[] = null;

                    if (table == null)
                    {
                        AppLogger.logInfo("no lookup table");
                        return;
                    }

                    // Marking the field as database-backed makes setValue query the table for a
                    // single row instead of searching the loaded entries.
                    if (fieldInfo.getEditMode() == 1 && table.isReadOnly())
                    {
                        data = fetchRows(table);
                        fromDatabase = true;
                    }
                    else
                    {

                        if (constraints == null || constraints.getCount() == 0)
                        {


                            // Without constraints the table supplies distinct rows for the value
                            // column, with autoLoad and the label column passed through.
                            data = table.distinctRows(valueColumn, autoLoad, labelColumn);
                        }
                        else
                        {
                            data = fetchRows(table);
                        }
                    }

                    list = toLabels(data);


                }
                catch (Exception e)
                {
                    list = null;
                    AppLogger.logAndSend("objchoice.databind " + e.toString());
                }

            }
            else
            {
                list = null;

            }
        }
        else if (sourceType == 1)
        {
            try
            {

                if (parentField == null)
                {
                    AppLogger.logAndSend("lookuplist was null" + getFieldInfo().getSummary());
                    return;
                }

                LookupChoiceField source = parentField;
                int comboIndex = source.model.getSelectedIndex();
                Row lr = null;
                if (comboIndex != -1)
                {
                    Object obj = source.model.getItem(comboIndex);

                    // The parent's empty entry or a non-Suggestion item gives no row. The list is
                    // then rebuilt with only the optional empty entry.
                    if (source.isEmptyChoice(obj))
                    {
                        lr = null;
                    }
                    else
                    {
                        if (obj instanceof Suggestion)
                        {
                            lr = ((Suggestion) obj).getValue();
                        }
                    }
                }


                if (lr == null)
                {
                    // nothing selected on level 1
                    toLabels(new Row[0]);
                    return;

                }
                else
                {

                    // The child rows are stored as a table inside the parent's selected row, under
                    // the lookup table name.
                    DataTable table = (DataTable) lr.getField(lookupTable);

                    if (table == null)
                    {
                        return;
                    }

                    list = toLabels(table.getRowArray());
                }
            }
            catch (Exception e)
            {
                list = null;
                AppLogger.logAndSend("objchoice.databind " + e.toString());

            }

        }
        else
        {
            list = null;
        }

        // select the entry matching the hint, if any
        String hint = getFieldInfo().getHint();
        int index = -1;

        if (hint != null && list != null)
        {
            for (int i = 0; i < list.length; i++)
            {
                // The match is exact against the built labels. With hint "B" and labels "", "A",
                // "B", index 2 is selected. A null list, as after a failed load, selects nothing
                // here.
                if (hint.equals(list[i]))
                {
                    index = i;
                    break;
                }


            }
        }


        if (index != -1)
        {
            this.model.setSelectedIndex(index);
        }


        setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
        setRowData(null);

    }

    /**
     * Builds one Suggestion per row, each holding the row, its label column text and its value
     * column text. When includeEmpty is set, a row-less empty entry is put first and every row
     * shifts up by one. For example, three rows give four entries, with data[0] at index 1.
     */
    public final Suggestion[] toChoices(Row[] data)
    {

        Suggestion choices[] = null;

        int extent = data.length;

        int dest = 0;

        if (this.includeEmpty)
        {
            choices = new Suggestion[extent + 1];
            choices[dest++] = new Suggestion(null, nullLabel == null ? "" : nullLabel, "");
        }
        else
        {
            choices = new Suggestion[extent];
        }


        int source = 0;
        int startIndex = dest;
        for (dest = startIndex; dest < choices.length; dest++)
        {
            Row row = data[source];
            String label = ((String) row.getField(labelColumn));

            String value = (String) row.getField(this.valueColumn);

            choices[dest] = new Suggestion(row, label, value);
            source++;
        }


        return choices;
    }

    /**
     * Must run before constraint refreshes. It fills constraintMap with the owner's item for each
     * constraint key and registers this field as a listener on that item. A key with no item stays
     * unmapped, so fetchRows gives it a null value. The summary names the parent field for source
     * type 1, and this field also registers as a listener on that parent.
     */
    @Override
    public final void onShow()
    {

        if (this.constraints != null)
        {
            for (int i = 0; i < constraints.getCount(); i++)
            {
                Choice2 ch = constraints.getChoice(i);
                ViewHost item = this.getOwnerHandler().findItem(ch.getKey());

                if (item != null)
                {
                    constraintMap.put(ch, item);
                    item.addListener(this);
                }

            }


        }

        if (this.getFieldInfo().getSummary() != null)
        {
            try
            {
                parentField = (LookupChoiceField) this.getOwnerHandler().lookupItem(getFieldInfo().getSummary());

                if (parentField == null)
                {
                    AppLogger.logAndSend("Field not found " + getFieldInfo().getSummary());
                }

                parentField.addListener(this);

            }
            catch (Exception e)
            {
                AppLogger.logAndSend("Error setting lookup list field");
            }
        }


    }

    @Override
    public final void release()
    {
        // Drops all entries, including any rows held by the Suggestions.
        model.setItems(new Object[0]);
    }
}
