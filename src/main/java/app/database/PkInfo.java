/*
 * Static helpers that build the field view for a form control and wrap received primary keys in
 * XML, together with a small holder of an Archive view and a type code. createControl picks a
 * field class from the control's data type byte and then applies the control's box and layout to
 * the result. buildPkXml concatenates one pk element per enumerated key inside a pks/received
 * document and returns null when there are none. anyHasView reports whether any entry in an array
 * has a view.
 */
package app.database;

import app.archive.Archive;
import app.combo.MenuHost;
import app.field.AudioField;
import app.field.BitmapField;
import app.field.ButtonPage;
import app.field.CheckBoxField;
import app.field.DataField;
import app.field.DateField;
import app.field.GroupField;
import app.field.HtmlPage;
import app.field.ImagePage;
import app.field.LookupChoiceField;
import app.field.MultiLineField;
import app.field.NumericField;
import app.field.PaddedField;
import app.field.TextInputPage;
import app.form.Control;
import app.form.ControlTypeCodes;
import app.listener.ViewHost;
import java.util.Enumeration;

public final class PkInfo {
    public Archive view;

    /**
     * Set only by the package-private constructor; the public constructor leaves it 0.
     */
    private int type;

    public PkInfo() {
        super();
    }

    PkInfo(int typeCode) {
        this();
        this.type = typeCode;
    }

    /**
     * constructs the field view for a control by its data type.
     */
    public static ViewHost createControl(Control fc, MenuHost host, int which) {
        ViewHost ci;

        // Branches are tested in order. Codes 1, 2, 3, 12 and 18 and any code not listed produce a
        // DataField, and 7 and 8 share NumericField.
        byte t = fc.getDataType();
        if (t == 0)
            ci = TextInputPage.create(fc, host, which, false);
        else if (t == 4 || t == ControlTypeCodes.TIME_CODE || t == 13)
            ci = DateField.create(fc, host, which);
        else if (t == 1 || t == 2 || t == 3)
            ci = DataField.create(fc, host, which);
        else if (t == 6)
            ci = MultiLineField.create(fc, host, which);
        else if (t == 7 || t == 8)
            ci = NumericField.create(fc, host, which);
        else if (t == 9)
            ci = ImagePage.create(fc, host, which);
        else if (t == 10)
            ci = LookupChoiceField.create(fc, host, which);
        else if (t == ControlTypeCodes.SEPARATOR_CODE)
            ci = new PaddedField(fc, host, which);
        else if (t == 12)
            ci = DataField.create(fc, host, which);
        else if (t == 14 || t == 21)
            ci = new AudioField(fc, host, which);
        else if (t == 15)
            ci = ButtonPage.create(fc, host, which);
        else if (t == 16)
            ci = new GroupField(fc, host, which);
        else if (t == 17)
            ci = HtmlPage.create(fc, host, which);
        else if (t == 18)
            ci = DataField.create(fc, host, which);
        else if (t == 19)
            ci = new CheckBoxField(fc, host, which);
        else if (t == 22)
            ci = BitmapField.create(fc, host, which);
        else
            ci = DataField.create(fc, host, which);

        // Every branch assigns ci, so box and layout are applied to whichever view was built.
        ci.setLayoutInfo(fc.getBox(), fc.getLayout());
        return ci;
    }

    /**
     * puts all received keys into main xml statement
     */
    public static String buildPkXml(Enumeration pks) {
        // Each key is appended through its string value. An enumeration with no elements gives
        // null rather than an empty document.
        StringBuffer s = new StringBuffer();
        while (pks.hasMoreElements()) {
            s.append("<pk value=\"").append(pks.nextElement()).append("</pk\"");
        }
        return s.length() > 0 ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<pks><received>" + s.toString()
                + "</received></pks>" : null;
    }

    public static boolean anyHasView(PkInfo[] refs) {
        // An empty array gives false; otherwise the first entry with a view ends the scan.
        for (int i = 0; i < refs.length; i++) {
            if (refs[i].view != null)
                return true;
        }

        return false;
    }

    public final int getType() {
        return this.type;
    }

}
