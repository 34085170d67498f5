package app.filter;

import app.actions.BaseCommand;
import app.actions.MenuFactory;
import app.combo.BaseScreen;
import app.combo.CenteredRowLayout;
import app.combo.ItemActionListener;
import app.combo2.ChoiceController;
import app.field.SpacerContainer;
import app.form.ColorScheme;
import app.form.ControlTypeCodes;
import app.listener.ViewHost;
import app.ui.BorderStyles;
import app.ui.DateFormatter;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.sun.lwuit.ad;
import com.sun.lwuit.h_2;

import java.util.Date;

/*
 * Displays a filter value in a manner appropriate to the data type
 */
public final class FilterForm extends BaseScreen implements ItemActionListener,
        com.sun.lwuit.b.a_2 {

    /**
     * The constants to be used to reference the filtering operations.
     */
    private String[] operators = {"None", "is", "isnot", "startswith", "endswith",
            "contains",
            "notcontains" };

    /**
     * The text of the filter.
     */
    private String filterText = "";

    /**
     * The operator to be used in the filter.
     */
    private String filterOp = null;

    /**
     * There are two filtering modes range mode and others mode.
     * Range mode shows two date and time fields for setting the beginning of the 
     * range and for setting the end of the range.
     * Others (when the filter is not a date) shows the new filter with a value list
     * and an operator list.
     */
    private boolean rangeMode = false;

    /**
     * The data form that receives the filter.
     */
    private DataForm filterSink;

    /** The column name within the datamodel object. */
    private String columnName;

    /** The standard common ui theme. */
    static com.sun.lwuit.n theme = BorderStyles.plainBorder;

    /**
     * The width of the Ok and Clear Filtering buttons.
     */
    private static final int clearWidth = theme.a("Clear FilteringX");

    /**
     * The ok button component.
     */
    private com.sun.lwuit.a_2 okButton;

    /**
     * The clear button component.
     */
    private com.sun.lwuit.a_2 clearButton;

    /**
     * The width of the From/To labels in range mode.
     */
    private int labelWidth;

    /**
     * A field for the beginning date of the range mode.
     */
    private DateField fromField;

    /**
     * A field for the end date of the range mode.
     */
    private DateField toField;

    /**
     * The height of the content.
     */
    private int contentHeight;

    /**
     * The width of the form.
     */
    private int formWidth;
    /**
     * The drop down for selecting the value to filter.
     */
    private ChoiceController valueFilter;

    /**
     * The drop down for selecting the operator for the value.
     */
    private ChoiceController opFilter;

    /**
     * Constructs the FilterForm as a page that will appear when clicking filter buttons.
     * @param validValues
     *            the choices for the filter
     * @param text
     *            The text used in the header of the form
     * @param filterForm
     *            The data form that receives the filter
     * @param filterValue
     *            The initial filter value
     * @param filterOp
     *            The initial filter operator
     * @param from
     *            The initial start of the range
     * @param to
     *            The initial end of the range
     * @param columnName
     *            The column name
     */
    public FilterForm(final Object[] validValues, final String text, final DataForm filterForm,
            final String filterValue, final String filterOp, final Date from, final Date to,
            final String columnName) {

        a(new com.sun.lwuit.e.b_2(2));
        this.filterSink = filterForm;
        this.columnName = columnName;

        // save space
        com.sun.lwuit.f_2[] parts = new com.sun.lwuit.f_2[] {bn(),
                aO() };

        for (int i = 0; i < parts.length; i++) {
            com.sun.lwuit.f_2 p = parts[i];
            com.sun.lwuit.g.d style = p.ai();
            style.a(0, 0, 0, 0);
            style.b(0, 0, 0, 0);
            style = p.ah();
            style.a(0, 0, 0, 0);
            style.b(0, 0, 0, 0);
        }

        // form should be of a certain percent of screen width
        int screenWidth = com.sun.lwuit.l.b().o();
        int percentage = 4;
        formWidth = screenWidth - (screenWidth / 100) * percentage;

        // write out query string captions
        String description = "";
        String fieldName = filterForm.getFilterKey();
        if (text != null && text.length() > 0) {
            description = "(" + text + ")";
        }
        String title;

        if (fieldName != null && !filterValue.equals("%")) {
            title = SeregonMapActivity.d.getString(R.string.Filter) + " '" + text + "' " + MenuFactory.getOn()
                    + ": " + filterValue;
        } else {
            title = SeregonMapActivity.d.getString(R.string.CurrentFilter) + " " + description + ": ";
        }

        // by default borderless
        ad titleInfo = new ad(title, (byte) 0);
        titleInfo.a(false);
        titleInfo.c(false);
        titleInfo.m(false);
        titleInfo.u_().a((com.sun.lwuit.g.a_2) null);
        titleInfo.aC();
        titleInfo.l(false);
        BorderStyles.applyStyle(titleInfo);
        f(titleInfo);

        h_2 dataPane = new h_2(new com.sun.lwuit.e.b_2(2));

        // The data type
        int type = filterForm.getDataSource().getColumnTypeByName(columnName);

        //style the current data
        ColorScheme cs = filterForm.getOptions().getHeaderStyle();
        if (cs == null) {
            cs = new ColorScheme();
        }
        int theHeight;
        if (type == 3 || type == 4
                || type == 9) {
            String fromText = "From: ";
            String toText = "To: ";
            rangeMode = true;
            // both fields share one formatter
            switch (type) {
            case 3: {
                DateFormatter dateFormatter = new DateFormatter(2);
                fromField = new DateField(4, dateFormatter);
                toField = new DateField(4, dateFormatter);
                break;
            }
            case 4: {
                DateFormatter dateFormatter = new DateFormatter(8);
                fromField = new DateField(ControlTypeCodes.DATETIME_CODE, dateFormatter);
                toField = new DateField(ControlTypeCodes.DATETIME_CODE, dateFormatter);
                break;
            }
            case 9: {
                DateFormatter dateFormatter = new DateFormatter(9);
                fromField = new DateField(ControlTypeCodes.DATETIME_CODE, dateFormatter);
                toField = new DateField(ControlTypeCodes.DATETIME_CODE, dateFormatter);
                break;
            }
            default:
                break;
            }

            labelWidth = theme.a(fromText + "X");
            com.sun.lwuit.s fromLabel = new com.sun.lwuit.s(fromText);
            com.sun.lwuit.s toLabel = new com.sun.lwuit.s(toText);

            // pad for space in the middle
            labelWidth += fromLabel.aG() * 2;

            fromLabel.g(labelWidth);

            // default to desired size of this local resource
            theHeight = BorderStyles.adjustWidth(BorderStyles.defaultSize, fromLabel.F());

            toLabel.g(labelWidth);

            fromField.aq();
            fromField.a(false);
            fromField.m(true);

            toField.aq();
            toField.a(false);
            toField.m(true);

            boolean hasValue = fieldName != null && fieldName.equalsIgnoreCase(columnName);

            // default to the current time
            long fromMillis;
            long toMillis;
            if (hasValue) {
                if (from == null) {
                    fromMillis = System.currentTimeMillis();
                } else {
                    fromMillis = from.getTime();
                }
                if (to == null) {
                    toMillis = System.currentTimeMillis();
                } else {
                    toMillis = to.getTime();
                }
            } else {
                fromMillis = System.currentTimeMillis();
                toMillis = System.currentTimeMillis();
            }

            this.fromField.setTimeMillis(fromMillis);
            this.toField.setTimeMillis(toMillis);

            //style the labels
            BorderStyles.applyStyle(fromLabel);
            BorderStyles.applyStyle(toLabel);

            //style the field
            BorderStyles.applyStyle(fromField);
            BorderStyles.applyStyle(toField);

            fromField.a(new com.sun.lwuit.c.a_2(formWidth - labelWidth, theHeight));
            toField.a(new com.sun.lwuit.c.a_2(formWidth - labelWidth, theHeight));

            h_2 temp1 = new h_2(new com.sun.lwuit.e.b_2(1));
            h_2 temp2 = new h_2(new com.sun.lwuit.e.b_2(1));
            temp1.f(fromLabel);
            temp1.f(fromField);

            temp2.f(toLabel);
            temp2.f(toField);

            dataPane.f(temp1);
            dataPane.f(temp2);

            f(dataPane);
        } else {
            // main box for the filter
            dataPane = new h_2(new com.sun.lwuit.e.b_2(2));

            String newFilterPrompt = "New Filter:";
            String operatorPrompt = MenuFactory.getOperators();
            com.sun.lwuit.s filterTitle = new com.sun.lwuit.s(newFilterPrompt);
            com.sun.lwuit.s filterOperator = new com.sun.lwuit.s(operatorPrompt);

            int leadingWidth = Math.max(theme.a(operatorPrompt + "X"),
                    theme.a(newFilterPrompt + "X"));
            filterTitle.g(leadingWidth);
            filterOperator.g(leadingWidth);
            labelWidth = leadingWidth;

            h_2 filterValueArea = new h_2(new com.sun.lwuit.e.b_2(1));
            filterTitle.u_().a(theme);
            filterValueArea.f(filterTitle);

            h_2 filterOperatorArea = new h_2(new com.sun.lwuit.e.b_2(1));
            filterOperator.u_().a(theme);
            filterOperatorArea.f(filterOperator);

            theHeight = BorderStyles.adjustWidth(BorderStyles.defaultSize, filterTitle.F());

            int offset = 1;
            Object[] fixedValues = new Object[validValues.length + offset];
            fixedValues[0] = "None";
            for (int count = 0; count < validValues.length; count++) {
                fixedValues[count + offset] = validValues[count];
            }
            String fixedText;
            if (fieldName != null && fieldName.equalsIgnoreCase(columnName)) {
                fixedText = filterValue.equals("%") ? "" : filterValue;
            } else {
                fixedText = "";
            }
            // these get read on a callback
            filterText = fixedText;
            valueFilter = new ChoiceController(fixedValues, theme, true, null, fixedText);
            valueFilter.setListener(this);

            int fieldHeight = BorderStyles.adjustWidth(BorderStyles.defaultSize, filterTitle.F());
            com.sun.lwuit.f_2 compList = valueFilter.getView();
            BorderStyles.applyStyle(compList, cs);
            valueFilter.setTheme(cs);

            valueFilter.setPreferredSize(new com.sun.lwuit.c.a_2(formWidth - leadingWidth, fieldHeight));   // force size
            filterValueArea.f(compList);

            Object[] translatedValues = new Object[] {SeregonMapActivity.d.getString(R.string.None),
                    SeregonMapActivity.d.getString(R.string.is),
                    SeregonMapActivity.d.getString(R.string.isnot),
                    SeregonMapActivity.d.getString(R.string.startswith),
                    SeregonMapActivity.d.getString(R.string.endswith),
                    SeregonMapActivity.d.getString(R.string.contains),
                    SeregonMapActivity.d.getString(R.string.notcontains) };

            // select the operator
            opFilter = new ChoiceController(translatedValues, theme, false, null, null);
            opFilter.setListener(this);
            int opIndex = 0;

            if (filterOp != null) {
                for (int i = 0; i < operators.length; i++) {
                    if (filterOp.toLowerCase().equals(operators[i].toLowerCase())) {
                        opIndex = i;
                        break;
                    }
                }
            }

            opFilter.setSelectedIndex(opIndex);
            this.filterOp = operators[opIndex].toString();
            compList = opFilter.getView();
            BorderStyles.applyStyle(compList, cs);
            opFilter.setTheme(cs);

            opFilter.setPreferredSize(new com.sun.lwuit.c.a_2(formWidth - leadingWidth, fieldHeight));   // force size
            filterOperatorArea.f(compList);

            dataPane.f(filterValueArea);
            dataPane.f(filterOperatorArea);

            f(dataPane);
        }

        // Add both buttons in the bottom.
        okButton = new com.sun.lwuit.a_2("Ok");

        // maintain a uniform look with the rest of the app
        BorderStyles.applyStyle(okButton, cs);
        okButton.d(4);
        okButton.a(new com.sun.lwuit.c.a_2(clearWidth, theHeight));
        okButton.a(this);

        h_2 buttonPane = new h_2();
        buttonPane.a(new CenteredRowLayout());

        h_2 subButtonPane = new h_2();
        subButtonPane.a(new com.sun.lwuit.e.b_2(1));
        subButtonPane.f(okButton);
        if (fieldName != null && !filterValue.equals("%")) {
            // add clear button
            clearButton = new com.sun.lwuit.a_2("Clear Filtering");
            BorderStyles.applyStyle(clearButton, cs);
            clearButton.a(new com.sun.lwuit.c.a_2(clearWidth, theHeight));
            clearButton.d(4);
            clearButton.a(this);

            subButtonPane.f(new SpacerContainer(BorderStyles.scaleValue(10), okButton.F()));
            subButtonPane.f(clearButton);
        }
        buttonPane.f(subButtonPane);

        f(buttonPane);

        d(new CloseCommand(this, "Close"));

        // size the page from the content height and the margins
        com.sun.lwuit.g.d style = aD();
        int headerHeight = titleInfo.F();

        this.contentHeight = headerHeight + dataPane.F() + subButtonPane.F();
        this.contentHeight += style.b(false, 0) + style.b(false, 2);
        int marginB = style.a(false, 0) + style.a(false, 2);
        this.contentHeight += marginB;

        this.a(new com.sun.lwuit.c.a_2(formWidth, contentHeight));
    }

    /**
     * Applies a filter for the data.
     */
    private void applyFilter() {

        if (filterText != null && !filterText.equals("")) {
            if (filterOp != null) {
                if (filterOp.equals(operators[0])) { //DEFAULT OPERATOR AS "IS"
                    filterOp = operators[1];
                }
            }
        }
        this.filterSink.applyFilter(this.columnName, filterText, filterOp, false);
        aH();
    }

    /**
     * {@inheritDoc}
     * @see app.combo.ItemActionListener#onItemAction(app.listener.ViewHost, int)
     */
    @Override
    public final void onItemAction(final ViewHost sender, final int action) {
        filterText = valueFilter.getItem(valueFilter.getSelectedIndex()).toString();
        filterOp = operators[opFilter.getSelectedIndex()].toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final com.google.zxing.client.android.c.n evt) {

        if (evt.c() != null) {
            // use inherited cases
            BaseCommand.runIfCommand(evt);

        } else if (evt.a().equals(this.okButton)) { // ok or enter
            if (rangeMode) {
                long fromMsec = fromField.getTimeMillis();
                long toMsec = toField.getTimeMillis();
                // swap values .. if needed
                if (fromMsec > toMsec) {
                    // swap
                    toMsec = fromMsec + toMsec;
                    fromMsec = toMsec - fromMsec;
                    toMsec = toMsec - fromMsec;
                }

                filterSink.setDateRange(columnName, fromMsec, toMsec);
                aH();
            } else {
                applyFilter();
            }

        } else if (evt.a().equals(this.clearButton)) {

            // "%" resets the filter
            this.filterText = "%";
            this.filterOp = null;
            applyFilter();
        }
    }

    /**
     * Handle the screen resizing.
     * 
     * @param w
     *            new screen width
     * @param h
     *            new screen height
     */
    @Override
    public final void onSizeChanged(final int w, final int h) {

        int percentage = 4;
        this.formWidth = w - ((w / 100) * percentage);

        int heightMargin = (h - this.contentHeight) / 2;
        int widthMargin = (w - formWidth) / 2;

        if (heightMargin < 0) {
            heightMargin = 0;
        }
        if (widthMargin < 0) {
            widthMargin = 0;
        }
        aD().b(heightMargin, heightMargin, widthMargin, widthMargin);

        // change content width only
        if (this.fromField != null) {
            this.fromField.g(formWidth - labelWidth);
        }

        if (this.toField != null) {
            this.toField.g(formWidth - labelWidth);
        }

        if (valueFilter != null) {
            int leadingWidth = valueFilter.getView().F();
            valueFilter.setPreferredSize(new com.sun.lwuit.c.a_2(formWidth - labelWidth, leadingWidth));   // composite size
        }

        if (opFilter != null) {
            int leadingWidth = opFilter.getView().F();
            opFilter.setPreferredSize(new com.sun.lwuit.c.a_2(formWidth - labelWidth, leadingWidth));   // composite size
        }

        // resets the size
        this.a(new com.sun.lwuit.c.a_2(formWidth, this.contentHeight));
    }
}
