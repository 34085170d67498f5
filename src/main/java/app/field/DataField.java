/*
 * Builds a single-line entry field from a Control: a DataFieldEditor, plus a DataFieldLabel shown
 * in its place while unfocused unless the alignment flags are 1 with no description, with
 * FieldBase swapping the two on focus changes. The control's data type, kept in mode, picks the
 * extra behaviour. Mode 12 keeps its value as locationText and a GpsLocation, which
 * acquireLocation, updateLocation and showLocation work on, and it offers location menu entries.
 * Modes 2 and 3 offer dial and email entries built from getCurrentText. Text changes reach the
 * item callback through a(int,int) once per distinct value, and reset rebuilds the shown text from
 * the hint.
 */
package app.field;

import android.content.Intent;

import app.MapApp;
import app.actions.BaseCommand;
import app.database.Row;
import app.gps.GpsLocation;
import app.gps.GpsTracker;
import app.listener.StringListener;
import app.listener.ViewHost;
import app.form.Control;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.ui.BorderStyles;
import app.combo.ItemActionListener;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.screen.DataBindScreen;

import com.garratra.SeregonMapViewActivity;
import com.sun.lwuit.f_2;
import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * A data entry field widget
 */
public class DataField extends FieldBase
    implements StringListener, ViewHost, com.sun.lwuit.b.b_2 {
    protected String text;
    protected SingleLineTextField widget;
    private int mode = 0;
    /**
     * Last accepted fix or geocode result. getValue returns it for mode 12, and for mode 1 when it
     * is set; setValue, reset and any text change outside mode 12 clear it.
     */
    private GpsLocation location = null;
    /**
     * Text last reported to the callback by a(int,int); it is null at first and again after reset,
     * so the next non-null text always fires.
     */
    private String lastText = null;
    /**
     * Coordinate string for mode 12 fields, read by hasLocation, showLocation and getCurrentText;
     * the constructor seeds it from the hint.
     */
    private String locationText;

    public DataField(Control control, MenuHost menuHndlr,
        int suggestedWidth) {
        super(control, menuHndlr);
        text = control.getHint() == null ? "" : control.getHint();
        widget = new DataFieldEditor(this, text);
        mode = control.getDataType();

        // Each of modes 18, 2 and 3 passes its own value to widget.d; any other mode leaves the
        // editor as built.
        if (mode == 18) {
            widget.d(65536);
        } else if (mode == 2) {
            widget.d(3);
        } else if (mode == 3) {
            widget.d(1);
        }

        applyFieldStyle(widget, control);

        widget.c(control.isSearchable());

        // Spacing is only applied when positive, so zero or negative leaves the editor's own
        // value.
        if (control.getSpacing() > 0) {
            widget.n(control.getSpacing());
        }

        // ght is used both as the side label width and as the amount taken off the editor width
        // further down.
        int apw = control.computeWidth(suggestedWidth);
        int ght = control.computeHeight(apw);

        if (ght > 0) {
            addSideLabel(control.getLabel(), ght, theme);
        }

        widget.aq();

        // setEditable also writes the inverse into the control's read-only flag, which onSelect,
        // FieldBase.a_ and reset read later.
        setEditable(!readOnly);

        int y = widget.F();
        int ey = y;

        // Only a field that is both searchable and collapsible gets the adjusted height; otherwise
        // ey equals y and no padding is added.
        if (control.isSearchable() && control.isCollapsible()) {
            ey = BorderStyles.adjustWidth(BorderStyles.defaultSize, y);
        }

        int insetOffset = 0;

        // pad the editor vertically up to the adjusted height
        if (y < ey) {
            // Half the difference goes on each side: y 20 and ey 30 give an offset of 5, added to
            // entries 0 and 2 of both styles of the editor and later of the label.
            insetOffset = (ey - y) / 2;

            com.sun.lwuit.g.d inset = widget.ah();
            inset.a(0, inset.e(0) + insetOffset);
            inset.a(2, inset.e(2) + insetOffset);

            inset = widget.ai();
            inset.a(0, inset.e(0) + insetOffset);
            inset.a(2, inset.e(2) + insetOffset);
        }

        // Editor width is the computed width minus the label width, for example 200 - 60 = 140;
        // onSizeChanged repeats this.
        widget.g(apw - ght);

        long af = control.getAlignmentFlags();
        String description = control.getDescription();
        boolean hide = af == 1L && (description == null ||
            description.equals(""));

        // In this branch secondaryWidget stays null, and applyText, refreshLayout, onSizeChanged
        // and reset all check for that.
        if (hide) {
            f(widget);
        } else {
            // label shown in place of the editor while it is not focused
            secondaryWidget = new DataFieldLabel(this, text);
            secondaryWidget.a(this);
            // Passes this field as com.sun.lwuit.b.c_2, the interface whose a_ and b_ in FieldBase
            // swap the label and the editor.
            widget.a((com.sun.lwuit.b.c_2) this);

            secondaryWidget.d((int) af);
            secondaryWidget.a(widget.A());
            secondaryWidget.c(true);

            applyFieldStyle(secondaryWidget, control);

            com.sun.lwuit.g.d p = secondaryWidget.u_();
            p.a(0, p.e(0) + insetOffset);
            p.a(2, p.e(2) + insetOffset);

            f(secondaryWidget);
        }

        // Seeding from the hint lets hasLocation, and so the Show Location entry, succeed before
        // any fix arrives.
        if (mode == 12) {
            locationText = control.getHint();
        }
    }

    /**
     * True only when locationText is neither empty nor "," and both parsed coordinate entries are
     * nonzero.
     */
    private boolean hasLocation() {
        if (locationText != null && !locationText.equals("") &&
                !locationText.equals(",")) {
            int[] gpsData = GpsLocation.parseCoordinates(locationText);

            if (gpsData[0] != 0 && gpsData[1] != 0) {
                return true;
            }
        }

        return false;
    }

    public static DataField create(Control control, MenuHost menuHndlr,
        int suggestedWidth) {
        return new DataField(control, menuHndlr, suggestedWidth);
    }

    /**
     * Keeps the editor and, when present, the label showing the same text.
     */
    private void applyText(String text) {
        widget.e(text);

        if (secondaryWidget != null) {
            secondaryWidget.e(text);
        }
    }

    /**
     * cacheType is 1 from restoreCached and 2 from restoreStored. A null value or null lookup
     * result changes nothing; a GpsLocation result also replaces location, and any other result
     * only changes the text.
     */
    private void reloadValue(int cacheType) {
        Object value = getValue();

        if (value != null) {
            Object loc = DeviceHelper.selectGeocode(value.toString(), cacheType);

            if (loc != null) {
                if (loc instanceof GpsLocation) {
                    this.location = (GpsLocation) loc;
                }

                applyText(loc.toString());
            }
        }
    }

    @Override
    public final void onReset() {
        getOwnerHandler().setCurrentItem(this);
    }

    @Override
    public final void a(int begin, int end) {
        // Nothing is reported while the owning screen is suppressed, and lastText is then left as
        // it was.
        if (!((DataBindScreen) ownerRef.get()).isSuppressed()) {
            String newText = widget.h();
            // Fires when exactly one of the two texts is null or both exist and differ; "ab" after
            // "ab" does not fire, "ab" after null does.
            boolean fire = (lastText == null && newText == null) ? false
                                                                 : ((lastText != null &&
                newText == null) ? true
                                 : ((lastText == null &&
                newText != null) ? true
                                 : (!newText.equals(lastText))));

            if (fire) {
                // A geocode result stands for the old text only.
                if (mode != 12) {
                    location = null;
                }
                // The callback runs before lastText is updated, so a listener still sees the
                // previous lastText.
                getCallback().onItemAction(this, 0);
                lastText = newText;
            }
        }
    }

    @Override
    public final void onChange(Row rs, String name, int type) {
        // The finally block clears the busy flag even when bindRow throws.
        getOwnerHandler().setBusy(true);
        try {
            bindRow(rs, false);
        } finally {
            getOwnerHandler().setBusy(false);
        }
    }

    /**
     * Synchronized, as fixes may arrive from another thread. A fix replaces the current one when
     * there is none, or when it is at most 120000 ms older, its accuracy is not NaN and not
     * larger, and its coordinate string is non-empty and not "0.0,0.0". Current accuracy 10 m and
     * new 25 m is rejected; a newer fix gives a negative age difference and passes that test.
     */
    public final synchronized void updateLocation(GpsLocation loc, String str) {
        String locStr = loc.toCoordinateString();

        if (this.location == null ||
                ((this.location.time - loc.time) <= ((1000 * 60) * 2) &&
                !(Float.isNaN(loc.accuracy) || (loc.accuracy > this.location.accuracy)) &&
                ((locStr != null) && !locStr.equals("") &&
                !locStr.equals("0.0,0.0")))) {
            this.location = loc;

            // Only reachable for a bad string when no location existed; locationText is then
            // emptied and str is shown instead.
            if (((locStr != null) && !locStr.equals("") &&
                    !locStr.equals("0.0,0.0"))) {
                locationText = locStr;
                applyText("Location found. Click to view. Accuracy of : " +
                    Float.toString(this.location.accuracy) + " m");
            } else {
                locationText = "";
                applyText(str);
            }
        }
    }

    @Override
    public final void register(MenuHost menuHost) {
        // Registers the field under its control's data source.
        menuHost.putItem(this, fieldInfo.getDataSource());
    }

    @Override
    public final void setFieldInfo(ItemActionListener listener) {
        super.setFieldInfo(listener);
        // Listener registration comes after super.setFieldInfo, so it applies once the field info
        // is set.
        widget.a((com.sun.lwuit.b.b_2) this);
    }

    @Override
    public final void onSelect(ItemList mi, int cmdId) {
        // Type-specific entries are added only when loadWithBinding returned false. Read-only fields
        // get no acquire, dial or email entries, but Show Location still appears when a location
        // exists.
        if (!super.loadWithBinding(mi)) {
            if (mode == 12) {
                String action = "Acquire Location";

                // Re-Acquire replaces the label text only when hasLocation succeeds.
                if (hasLocation()) {
                    action = "Re-Acquire Location";

                    ShowLocationCommand showLoc = new ShowLocationCommand(this,
                            "Show Location");
                    mi.addItem(showLoc);
                }

                if (!getFieldInfo().isReadOnly()) {
                    AcquireLocationCommand acquireLoc = new AcquireLocationCommand(this,
                            action);
                    mi.addItem(acquireLoc);
                }
            } else if (mode == 2) {
                if (!getFieldInfo().isReadOnly()) {
                    String str = getCurrentText();

                    if ((str != null) && !str.equals("")) {
                        DialCommand cmd = new DialCommand(this, "Dial this number");
                        mi.addItem(cmd);
                    }
                }
            } else if (mode == 3) {
                if (!getFieldInfo().isReadOnly()) {
                    String str = getCurrentText();

                    if ((str != null) && !str.equals("")) {
                        ComposeEmailCommand email = new ComposeEmailCommand(this,
                                "Compose Email");
                        mi.addItem(email);
                    }
                }
            }
        }
    }

    /**
     * set the value
     * @param b
     */
    @Override
    public void setValue(Object b) {
        String text = null;

        // Every call drops the fix. Mode 12 stores the raw value as locationText and always shows
        // a fixed prompt; in other modes a null value leaves the shown text unchanged.
        this.location = null;

        if (mode == 12) {
            if (b == null) {
                locationText = "";
            } else {
                locationText = b.toString();
            }

            text = "Click for GPS Menu";
        } else if (b != null) {
            text = String.valueOf(b.toString());
        }

        if (text != null) {
            applyText(text);
        }
    }

    @Override
    public final void setEditable(boolean b) {
        getFieldInfo().setReadOnly(!b);
        widget.a(b);
    }

    @Override
    public final f_2 getWidget() {
        return widget;
    }

    @Override
    public String getDisplayText() {
        return getCurrentText();
    }

    /**
     * refresh layout based on the new layout policy
     */
    @Override
    public final void refreshLayout() {
        applyLayoutInfo(widget, layoutInfo);

        if (secondaryWidget != null) {
            applyLayoutInfo(secondaryWidget, layoutInfo);
        }
    }

    /**
     * Called from DataFieldEditor.b. Returns true only when the binding loaded entries and
     * runIfSingle ran one.
     */
    protected boolean onTrackwheelClick() {
        AppLogger.log("TF_trackwheel_click");

        ItemList list = new ItemList();

        boolean res = loadFromBinding(list);

        if (res) {
            res = BaseCommand.runIfSingle(list);
        }

        return res;
    }

    /**
     * Dial and email entries act on this, so mode 12 fields use locationText rather than the
     * editor text.
     */
    public final String getCurrentText() {
        if (mode == 12) {
            return locationText;
        } else {
            return widget.h();
        }
    }

    public final void composeEmail() {
        DeviceHelper.sendEmail(getCurrentText());
    }

    public final void dialNumber() {
        DeviceHelper.callNumber(getCurrentText());
    }

    public final void showLocation() {
        // Empty and "0.0,0.0" strings open nothing; otherwise the two parsed ints go to the map
        // activity as Latitude and Longitude extras.
        if ((locationText != null) && !locationText.equals("") &&
                !locationText.equals("0.0,0.0")) {
            int[] gpsData = GpsLocation.parseCoordinates(locationText);
            int latitude = gpsData[0];
            int longitude = gpsData[1];

            Intent intent = new Intent(LWUITActivity.e_3,
                    SeregonMapViewActivity.class);
            intent.putExtra("Latitude", latitude);
            intent.putExtra("Longitude", longitude);
            LWUITActivity.e_3.startActivity(intent);
        }
    }

    public final void acquireLocation() {
        // Tracker 1 starts unless the project has both a positive read interval and a nonzero GPS
        // mode; tracker 0 also starts when the device type is 0, so both may run. This field is
        // set as each tracker's writer.
        widget.e("Searching...");

        if (!((MapApp.project.getGpsReadInterval() > 0) &&
                (MapApp.project.getGpsMode() != 0))) {
            GpsTracker gps = GpsTracker.getInstance(1);
            gps.setWriter(this);
            gps.start();
        }

        if (fieldInfo.getDeviceType() == 0) {
            GpsTracker gps = GpsTracker.getInstance(0);
            gps.setWriter(this);
            gps.start();
        }
    }

    public final void restoreCached() {
        reloadValue(1);
    }

    public final void restoreStored() {
        reloadValue(2);
    }

    public final void pasteValue() {
        // The result is shown through applyText; a null result leaves the text unchanged.
        Object o = DeviceHelper.getPhoneNumber();

        if (o != null) {
            applyText(o.toString());
        }
    }

    @Override
    public Object getValue() {
        // In mode 12 this returns location even when only locationText is set, which gives null
        // until a fix or geocode is stored.
        return ((mode == 12) || ((mode == 1) &&
            (location != null))) ? (Object) location : ((Object) (widget.h()));
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        int apw = fieldInfo.computeWidth(w);
        int ght = fieldInfo.computeHeight(apw);
        widget.g((apw - ght));

        if (secondaryWidget != null) {
            secondaryWidget.g(apw - ght);
        }

        if (innerContainer != null) {
            innerContainer.g(ght);
        }
    }

    @Override
    public final void accept(String input) {
        // Only the editor receives the input; the label is updated on focus loss through
        // getDisplayText.
        widget.e(input);
    }

    /**
     * reset the contents of the form element
     */
    @Override
    public void reset() {
        // Clearing lastText makes the next text change fire the callback again.
        location = null;
        lastText = null;

        Control control = this.getFieldInfo();

        String text = "";
        String tempText = control.getHint();

        // Mode 12 ignores the hint as text and picks a prompt from the read-only flag and
        // hasLocation.
        if (mode == 12) {
            if (control.isReadOnly()) {
                if (hasLocation()) {
                    text = "Click for GPS Menu";
                } else {
                    text = "No Location. Click for retry";
                }
            } else {
                String hintParam = this.getFieldInfo().getHint();

                // A "HERE" hint (any case) on an editable location field starts acquisition and
                // leaves the shown text empty. Read-only location fields show a retry prompt when
                // there is no location.
                if ((hintParam != null) && hintParam.equalsIgnoreCase("HERE")) {
                    acquireLocation();
                } else if (hasLocation()) {
                    text = "Click for GPS Menu";
                }
            }
        } else if (tempText != null) {
            text = tempText;
        }

        // The label is read again too, in the language now set.
        if (innerContainer != null) {
            innerContainer.e(control.getLabel());
        }

        // Reapplies the editable state, which also writes the control's read-only flag.
        setEditable(!readOnly);

        widget.e(text);

        if (secondaryWidget != null) {
            secondaryWidget.e(text);
        }

        // Layout is reapplied from the control and bound row data cleared last, after the text is
        // set.
        setLayoutInfo(control.getBox(), control.getLayout());
        setRowData((Row) null);
    }
}
