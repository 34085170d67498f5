/*
 * Builds a labelled date or time editor from a Control and keeps its value as milliseconds in
 * time, where Long.MIN_VALUE means no value. The constructor parses a fixed time from the hint,
 * picks a DateFormatter from the data type and description, sizes the editor and an optional
 * second widget, and registers sortable fields in a static list served by one shared
 * RefreshThread. setValue, onChange and refreshTime all go through setDate, which reduces type 4
 * values to GMT midnight and redraws through updateDisplay. reset reloads either the current time
 * or the parsed hint.
 */
package app.field;

import app.combo.ItemActionListener;
import app.combo.MenuHost;
import app.database.Row;
import app.form.Control;
import app.form.ControlTypeCodes;
import app.listener.ViewHost;

import com.sun.lwuit.f_2;

import java.util.Calendar;

/**
 * A date field to display dates and times.  If the hint field is set to NOW
 * the field is registered for refreshing with the current system time and date.
 */
public final class DateField extends FieldBase
    implements
        ViewHost,
        com.sun.lwuit.b.b_2
{
    public static DateField create(Control param, MenuHost itemHost, int width) {
    	return new DateField(param, itemHost, width);
    }
    
	public static void updateDisplay(com.sun.lwuit.ad field, com.sun.lwuit.s aliasField,
            app.ui.DateFormatter formatter2, Calendar value) {
		// "---" appears when the calendar holds Long.MIN_VALUE, which is how an unset time arrives
		// from setDate. The same text goes to the second widget when there is one.
		String datetime = value.getTime().getTime() != Long.MIN_VALUE
	        ? formatter2.formatCalendar(value)
	        : "---";
		field.e(datetime);
		if (aliasField != null) aliasField.e(datetime);
	}

    /**
     * 
     * @param itemControl
     *  the control entry parameters.  The data type of the field selects
     * the formatter that is passed to the editor.
     */
    private DateField (Control itemControl, MenuHost itemHost, int width) {
        // Retrieve the time pattern from the controls
        super(itemControl, itemHost);
        byte dataType = itemControl.getDataType();
        String formatIdiom = itemControl.getDescription();
        int timeStyle;
        // Style 4 stays in use when the mapping below ends with style 0 and no pattern.
        formatter = new app.ui.DateFormatter(4);
        String value2 = itemControl.getHint();
        // Long.MIN_VALUE marks no fixed time. A null, empty or NOW hint keeps it, and an
        // unparseable hint is logged and keeps it too.
        rawDate = Long.MIN_VALUE;
        if (value2!=null&&!value2.equals("")&&!value2.equalsIgnoreCase("NOW")) {
        	try {
        	    rawDate = Long.parseLong(value2);
            } catch (Exception e) {
                app.log.AppLogger.logAndSend ("invalid date "+(String )value2);            	
            }
        } 
        // a style of 0 keeps the default formatter
        String fixedPattern;
        // Types 4 and 13 map short, medium, long and full to 0, 2, 4 and 6; the time type maps
        // them to 1, 3, 5 and 7. default or empty gives 0 for type 4, 9 for type 13 and 8 for the
        // time type. Any other description becomes a pattern with style 0. Example: type 13 with
        // medium gives style 2.
        if (dataType == 4 || dataType == 13) {
            if (formatIdiom != null) {
                if (formatIdiom.equalsIgnoreCase("short")) {
                    timeStyle = 0;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("medium")) {
                    timeStyle = 2;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("long")) {
                    timeStyle = 4;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("full")) {
                    timeStyle = 6;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("default") || formatIdiom.equalsIgnoreCase("")) {
                    if (dataType == 4) {
                        timeStyle = 0;
                        fixedPattern = "";
                    } else {
                        timeStyle = 9;
                        fixedPattern = "";
                    }
                } else {
                    timeStyle = 0;
                    fixedPattern = formatIdiom;
                }
            } else {
                if (dataType == 4) {
                    timeStyle = 0;
                    fixedPattern = "";
                } else {
                    timeStyle = 9;
                    fixedPattern = "";
                }
            }
        } else if (dataType == ControlTypeCodes.TIME_CODE) {
            if (formatIdiom != null) {
                if (formatIdiom.equalsIgnoreCase("short")) {
                    timeStyle = 1;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("medium")) {
                    timeStyle = 3;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("long")) {
                    timeStyle = 5;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("full")) {
                    timeStyle = 7;
                    fixedPattern = "";
                } else if (formatIdiom.equalsIgnoreCase("default") || formatIdiom.equalsIgnoreCase("")) {
                    timeStyle = 8;
                    fixedPattern = "";
                } else {
                    timeStyle = 0;
                    fixedPattern = formatIdiom;
                }
            } else {
                timeStyle = 8;
                fixedPattern = "";
            }
        } else {
            timeStyle = 0;
            fixedPattern = "";
        }
        
        // A pattern wins over a style, and style 0 keeps the default formatter. So short on type 4
        // formats with style 4, while the editor is still given 0.
        if (!fixedPattern.equalsIgnoreCase("")) {
        	formatter = new app.ui.DateFormatter(fixedPattern);
        } else if (timeStyle != 0) {
            formatter = new app.ui.DateFormatter(timeStyle);
        }
        String defaultText; 
        if (rawDate!=Long.MIN_VALUE) {
            defaultText = formatter.formatMillis(rawDate);
        } else {
            defaultText = "---";
        }
        field = new app.field.DateTimeEditor(this, defaultText, timeStyle);
        applyFieldStyle(field, fieldInfo);
        field.c(fieldInfo.isSearchable());
        field.a(false);

        editable2 = !fieldInfo.isReadOnly();

        // The width from computeWidth is split: labelWidth goes to the side label and the rest to
        // the editor. onSizeChanged redoes the same split.
        int br = fieldInfo.computeWidth(width);
        int labelWidth = fieldInfo.computeHeight(br);
        addSideLabel(fieldInfo.getLabel(), labelWidth, theme);

        field.aq();
        int currentSize = field.F();
        
        int j;
        if (fieldInfo.isSearchable() && fieldInfo.isCollapsible()) {
            j = app.ui.BorderStyles.adjustWidth(app.ui.BorderStyles.defaultSize, currentSize);
        } else {
            j = currentSize;
        }
        int offCenter;
        // When adjustWidth returns more than F(), half the difference is added to entries 0 and 2
        // of both editor styles. Example: F() 40 and j 50 add 5 to each; a difference of 7 adds 3
        // by integer division.
        if (currentSize < j) {
            offCenter = (j - currentSize) / 2;
            com.sun.lwuit.g.d style = field.ah();
            style.a(0, style.e(0)+offCenter);
            style.a(2, style.e(2)+offCenter);
            style = field.ai();
            style.a(0, style.e(0)+offCenter);
            style.a(2, style.e(2)+offCenter);
        } else {
        	offCenter = 0;
        }
        field.g(br-labelWidth);
        field.a((com.sun.lwuit.b.b_2 )this);
        
        long alignment = fieldInfo.getAlignmentFlags();
        // Any alignment other than 1 adds a separate widget showing the same text in place of the
        // editor, with the same offsets and searchable flag. updateDisplay keeps both texts equal.
        if (alignment!=1) {
            secondaryWidget = new com.sun.lwuit.s(defaultText);
            secondaryWidget.a(this);
            field.a((com.sun.lwuit.b.c_2 )this);
            ((com.sun.lwuit.s )secondaryWidget).d((int )alignment);
            secondaryWidget.a(field.A());
            secondaryWidget.c(fieldInfo.isSearchable());
            applyFieldStyle(secondaryWidget, fieldInfo);
            com.sun.lwuit.g.d style = secondaryWidget.u_();
            style.a(0, style.e(0)+offCenter);
            style.a(2, style.e(2)+offCenter);
            f(secondaryWidget);
        } else {
            f(field);
        }
        
        if (itemControl.isSortable()) {
        	// set the default time to now ()
        	if (fieldInfo.getHint()==null) {
        	    // The hint is changed after rawDate was parsed, so it affects later reset calls,
        	    // not this constructor.
        	    itemControl.setHint("NOW");
        	}
        	if (this!=null) {
        	    // All sortable fields share one static Vector and one RefreshThread, both created
        	    // by the first such field. The contains check keeps each field in the list once.
        	    if (instances==null) {
        	    	instances = new java.util.Vector();
        	    }
        	    if (!instances.contains(this)) {
        	    	instances.addElement(this);
        	    }
        	    if (refresher==null) {
        	    	refresher = new RefreshThread(instances);
        	    	refresher.start();
        	    }
        	}
        }
    }

    /**
     * Sets the time from a millisecond value; for date fields only the
     * day, month and year are kept.
     */
    private void setDate(Object object, boolean push) {
    	// A null object leaves time unchanged but still redraws it. Text that does not parse as a
    	// long becomes the current time.
    	if (object != null) {
    	    long raw;
    	    try {
    	    	raw = Long.parseLong(String.valueOf(object));
    	    } catch (Exception e) {
    	    	raw = System.currentTimeMillis();
    	    }
            // For type 4 only the GMT calendar date is kept. Example: 129600000 ms is 36 hours,
            // noon of the second day in GMT, so raw becomes 86400000, that day's midnight.
            if (fieldInfo.getDataType() == 4) {
    	        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone
	                .getTimeZone("GMT"));
    	    	calendar.setTime (new java.util.Date (raw));
    	    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	    	int month = calendar.get (Calendar.MONTH);
    	    	int year = calendar.get (Calendar.YEAR);
    	    	calendar.clear();
    	    	calendar.set (year, month, day);
    	    	raw = calendar.getTime().getTime();
    	    }
    	    time = raw;
    	}
        java.util.Calendar next;
        next = Calendar.getInstance();
        // Type 4 values are shown in GMT, so the stored midnight displays as the same date; other
        // types use the default zone.
        if (fieldInfo.getDataType() == 4) next.setTimeZone(java.util.TimeZone
	                .getTimeZone("GMT"));
        next.setTime(new java.util.Date(time));
        // setValue passes true. refreshTime and onChange pass false, which places the update
        // between field.b(this) and the same field.a call the constructor makes.
        if (push) {
            updateDisplay(field, secondaryWidget, formatter,
                    next);
        } else {
            field.b(this);
            updateDisplay(field, secondaryWidget, formatter,
                    next);
            field.a((com.sun.lwuit.b.b_2 )this);
        }
    }

    /**
     * Takes the calendar date of a time in one zone and returns midnight of
     * that date in the other zone. The "no date" marker Long.MIN_VALUE stays as it is.
     */
    static long convertTimeZone (java.util.TimeZone assumed, java.util.TimeZone target, long raw) {
    	// cal.clear after switching zones drops the time of day, so only year, month and day carry
    	// over. Example: local midnight of day D in a zone ahead of GMT, with that zone assumed
    	// and GMT as target, gives GMT midnight of day D.
    	if (raw == Long.MIN_VALUE) return raw;
    	Calendar cal = Calendar.getInstance(assumed);
    	cal.setTimeInMillis(raw);
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	int month = cal.get (Calendar.MONTH);
    	int year = cal.get (Calendar.YEAR);
    	cal.setTimeZone(target);
    	cal.clear();
    	cal.set (year, month, day);
    	raw = cal.getTime().getTime();
    	return raw;
    }

    /**
     * @see FieldBase#onReset
     */
    public final void onReset() {
        getOwnerHandler().setCurrentItem(this);
    }

    /**
     * Reports a change of the text to the callback.
     */
    public final void a(int type, int index) {
        // Both arguments are ignored; the callback always gets this field and 0.
        getCallback().onItemAction(this, 0);
    }

    /**
     * Shows the given time without reporting it as an edit.
     */
    final void refreshTime(long now) {
        // The Long is turned back into text and parsed in setDate, so it takes the same path as a
        // row value.
        setDate(new Long(now), false);
    }

    public final String getDisplayText() {
        return ((com.sun.lwuit.ad )field).h();
    }

    /**
     * @see FieldBase#onChange
     */
    public final void onChange(Row data, String event, int dirItemIndex) {
        // A null field value keeps the current time and redraws it.
        setDate(data.getField(getFilter()), false);
    }

    /**
     * @see FieldBase#onSizeChanged
     * 
     */
    public final void onSizeChanged(int w, int h) {
        int br = fieldInfo.computeWidth(w);
        int labelWidth = fieldInfo.computeHeight(br);
        field.g(br-labelWidth);
        if (secondaryWidget!=null) secondaryWidget.g(br-labelWidth);
        innerContainer.g(labelWidth);
    }

    /**
     * @see FieldBase#setFieldInfo
     * 
     */
    public final void setFieldInfo(ItemActionListener listener) {
        super.setFieldInfo(listener);
	    field.a((com.sun.lwuit.b.b_2 )this);
    }

    /**
     * @see FieldBase#setValue
     */
    public final void setValue(Object newValue) {
    	setDate (newValue, true);
    }

    /**
     * @see FieldBase#getValue()
     */
    public final Object getValue() {
    	// Long.MIN_VALUE, the initial no-date value, is reported as null.
    	return time == Long.MIN_VALUE ? null : new Long(time);
    }

    public final void setEditable (boolean value) {
	    // Keeps the control's read-only flag and editable2 in step; the constructor also sets
	    // editable2 from that flag.
	    getFieldInfo().setReadOnly(!value);
        editable2 = value;
    }

    /**
     * @see FieldBase#refreshLayout
     * 
     */
    public final void refreshLayout() {
        // Apply the global layout parameters for this component.
        applyLayoutInfo(field, layoutInfo);
        if (secondaryWidget!=null) applyLayoutInfo(secondaryWidget, layoutInfo);
    }

    protected final f_2 getWidget() {
        return field;
    }

    public final void reset() {
        String def = fieldInfo.getHint();
        Long val = null;
        long now;
        // With a NOW hint the current time is loaded, and for type 4 the local calendar date
        // becomes GMT midnight of that date. Otherwise time is set to rawDate, and setValue(null)
        // only redraws it.
        if (def!=null&&def.equalsIgnoreCase("NOW")) {
            // load the current datetime
            now = System.currentTimeMillis();
            if (fieldInfo.getDataType()==4) {
                // today's date at midnight GMT
                Calendar today = Calendar.getInstance();
                int day = today.get(Calendar.DAY_OF_MONTH);
                int month = today.get (Calendar.MONTH);
                int year = today.get (Calendar.YEAR);
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.set (year, month, day);
                long midnight = cal.getTime().getTime();
                now = convertTimeZone (java.util.TimeZone.getDefault(),
                        java.util.TimeZone.getTimeZone("GMT"),
                        midnight);
            }
            val = new Long(now);	            
        } else {
        	time = rawDate;
        }
        
        setValue(val);
        innerContainer.e(fieldInfo.getLabel());
        setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
		Row locationData;
		locationData = null;
        setRowData(locationData);
    }

    private long rawDate;
    app.ui.DateFormatter formatter;
    com.sun.lwuit.ad field;
    /**
     * Starts as Long.MIN_VALUE, so a new field returns null from getValue until a value is set.
     */
    long time = java.lang.Long.MIN_VALUE;
	private static RefreshThread refresher;
	private static java.util.Vector instances;

	boolean editable2;
}
