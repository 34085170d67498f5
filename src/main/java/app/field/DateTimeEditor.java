package app.field;

import app.support.DeviceHelper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The text field used to edit dates and times.
 */
final class DateTimeEditor extends com.sun.lwuit.ad {
    private DateField owner;
    private int mode;

    DateTimeEditor(DateField owner, String str, int flags) {
        super(str, (byte) 0);
        this.owner = owner;
        mode = flags;
    }

    /**
     * Paints the editor and then the owner's marker.
     */
    @Override
    public final void a(com.sun.lwuit.p graphics) {
        super.a(graphics);
        owner.paintMarker(graphics);
    }

    // shows the picker for the field's date / time type and stores the result
    @Override
    public final void b(int x, int y) {
        super.b(x, y);

        // The picker opens only when X() holds and the owner enables pickers.
        if (X() && owner.editable2) {
            // determines the type of the field (date / time / datetime )
            byte type = owner.fieldInfo.getDataType();

            long dateTime = owner.time;
            TimeZone gmtZone = null;
            TimeZone localZone = null;

            // Type 4 values are stored in GMT. They are converted to local time for the picker and
            // back to GMT afterwards.
            if (type == 4) {
                gmtZone = TimeZone.getTimeZone("GMT");
                localZone = TimeZone.getDefault();
                dateTime = DateField.convertTimeZone(gmtZone, localZone,
                        owner.time);
            }

            // displays the date  / time / datetime picker
            owner.time = DeviceHelper.pickDateTime(dateTime, type,
                    mode, owner.fieldInfo.getDescription());

            // Without the GMT zone set below, the calendar uses the default zone, so other types
            // display in local time.
            Calendar d = Calendar.getInstance();

            if ((type == 4) &&
                    (owner.fieldInfo.getDataType() == 4)) {
                // assume from picker is local time, adjust back to GMT for storage
                owner.time = DateField.convertTimeZone(localZone,
                        gmtZone, owner.time);
                d.setTimeZone(gmtZone);
            }

            d.setTimeInMillis(owner.time);

            // The editor and the secondary label are both refreshed from the picked value.
            DateField.updateDisplay(owner.field, owner.secondaryWidget,
                owner.formatter, d);
        }
    }
}
