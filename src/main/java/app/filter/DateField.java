package app.filter;

import app.support.DeviceHelper;
import app.ui.DateFormatter;

import com.sun.lwuit.ad;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A field for editing date/time values.
 */
final class DateField extends ad {

    /** The picker mode. */
    private int mode;

    /** The formatter of the displayed value. */
    private DateFormatter fieldModel;

    /** The time in millis as full date. */
    private long timeMillis;

    /**
     * Constructor for a date field.
     * 
     * @param mode
     *            Time only, Date or Datetime.
     * @param dateFormatter
     *            The date text formatter to use for both edit and display.
     */
    public DateField(final int mode, final DateFormatter dateFormatter) {

        super("", (byte) 0);

        this.mode = mode;
        this.fieldModel = dateFormatter;
    }

    /**
     * The timemillis is both the state of this field and the persisted model
     * object.
     * @param timeMillis
     *            the timemillis to set
     */
    public void setTimeMillis(final long timeMillis) {
        this.timeMillis = timeMillis;

        // force update
        Calendar cal = Calendar.getInstance();
        if (mode == 4) {
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        cal.setTime(new Date(this.timeMillis));
        app.field.DateField.updateDisplay(this, null, fieldModel, cal);
    }

    /** {@inheritDoc}. */
    @Override
    public void a(final com.sun.lwuit.p g) {
        String s = h();
        int w = u() + ((y() - FilterForm.theme.a(s)) / 2);
        int h = v() + ((z() - FilterForm.theme.a()) / 2);
        g.a(u_().j());
        g.a(FilterForm.theme);
        g.a(s, w, h);
    }

    /**
     * Return the timemillis.
     * @return the timemillis attribute.
     */
    public long getTimeMillis() {
        return this.timeMillis;
    }

    /** {@inheritDoc}. */
    @Override
    public void b(final int direction, final int text) {

        super.b(direction, text);

        int style = fieldModel.getFormatType();

        timeMillis = DeviceHelper.pickDateTime(
                timeMillis, mode, style, null);

        // force update
        Calendar cal = Calendar.getInstance();
        if (mode == 4) {
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        cal.setTime(new Date(this.timeMillis));
        app.field.DateField.updateDisplay(this, null, fieldModel, cal);
    }
}
