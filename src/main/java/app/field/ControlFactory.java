package app.field;

import app.database.PkInfo;
import app.form.Control;
import app.listener.ViewHost;
import app.screen.DataBindScreen;

/**
 * Builds the field that heads a tab of a DataBindScreen. Only a text input (data type 0) is built
 * for prefix use; every other type gets the field PkInfo.createControl builds for it.
 */
public final class ControlFactory {

    private ControlFactory() {
    }

    public static ViewHost create(Control fc, DataBindScreen host, int width, boolean prefixed) {
        if (fc.getDataType() == 0)
            return TextInputPage.create(fc, host, width, prefixed);
        return PkInfo.createControl(fc, host, width);
    }
}
