/*
 * Builds an information screen with the server, device ID, client and project versions, Runtime
 * memory figures and the logger's text. Every value is read once in the constructor, and nothing
 * in this class refreshes it later. BackCommand2 calls aH on this form, and a(n) acts only on
 * command events.
 */
package app.forms;

import app.MapApp;
import app.actions.BaseCommand;
import app.actions.MenuFactory;
import app.combo.BaseScreen;
import app.log.AppLogger;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.ac;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.s;
import com.sun.lwuit.e.b_2;

/**
 * Implements com.sun.lwuit.b.a_2 and passes itself to a, so events reach a(n) below.
 */
public final class SystemInfoForm extends BaseScreen implements com.sun.lwuit.b.a_2 {
    private s titleLabel;
    private ac headerField;
    private s deviceIdLabel;
    private s deviceIdValue;
    private s runtimeVersionLabel;
    private s runtimeVersionValue;
    private s projectVersionLabel;
    private s projectVersionValue;
    private s systemLabel;
    private s totalMemoryLabel;
    private s freeMemoryLabel;
    private s usedMemoryLabel;
    /**
     * Runtime reports these values in bytes, shown as plain decimal numbers with no unit.
     */
    private s totalMemoryValue;
    private s freeMemoryValue;
    private s usedMemoryValue;
    private s logsLabel;
    private s logsArea;

    public SystemInfoForm() {
        BackCommand2 backCommand = new BackCommand2(this, "BACK");
        // A null settings name reads as "", so the header shows the Server text followed by a
        // space only.
        String serverUrl = MapApp.project.getSettingsName() == null ? "" : MapApp.project.getSettingsName();
        String deviceId = MapApp.project.getOrCreateSettings().getDeviceId();
        this.d(backCommand);
        this.a((com.sun.lwuit.b.a_2) this);
        int width = l.b().o();
        // Title text is the About string followed by " Client", and g gives it the width from
        // l.b().o().
        this.titleLabel = new s(MenuFactory.getAbout() + " Client");
        this.titleLabel.d(4);
        this.titleLabel.u_().a(BorderStyles.focusBorder);
        this.titleLabel.u_().a(ColorNames.colorValue("lightgray"));
        this.titleLabel.g(width);
        this.headerField = new ac(MenuFactory.getServer() + " " + serverUrl);
        this.headerField.u_().a((com.sun.lwuit.g.a_2) null);
        this.headerField.a(false);
        this.headerField.c(false);
        this.headerField.u_().a(BorderStyles.raisedBorder);
        this.deviceIdLabel = new s(SeregonMapActivity.d.getString(R.string.Device) + " ID: ");
        // Labels get d(1) with a raised border, while values get d(3) or d(1) and mostly the plain
        // border.
        this.deviceIdLabel.d(1);
        this.deviceIdLabel.u_().a(BorderStyles.raisedBorder);
        this.deviceIdValue = new s(deviceId);
        this.deviceIdValue.d(3);
        this.deviceIdValue.u_().a(BorderStyles.plainBorder);
        this.runtimeVersionLabel = new s(SeregonMapActivity.d.getString(R.string.runtimeversion));
        this.runtimeVersionLabel.d(1);
        this.runtimeVersionLabel.u_().a(BorderStyles.raisedBorder);
        this.runtimeVersionValue = new s(MapApp.getClientVersion());
        this.runtimeVersionValue.d(1);
        this.projectVersionLabel = new s(SeregonMapActivity.d.getString(R.string.ProjectVersion));
        this.projectVersionLabel.d(1);
        this.projectVersionLabel.u_().a(BorderStyles.raisedBorder);
        // The project version row shows the value of getTheme.
        this.projectVersionValue = new s(MapApp.project.getTheme());
        this.projectVersionValue.d(1);
        this.systemLabel = new s(SeregonMapActivity.d.getString(R.string.System));
        this.systemLabel.d(1);
        this.systemLabel.u_().a(BorderStyles.raisedBorder);
        this.totalMemoryLabel = new s(SeregonMapActivity.d.getString(R.string.TotalMemory));
        this.freeMemoryLabel = new s(SeregonMapActivity.d.getString(R.string.FreeMemory));
        this.usedMemoryLabel = new s(SeregonMapActivity.d.getString(R.string.UsedMemory));
        this.totalMemoryLabel.d(1);
        this.freeMemoryLabel.d(1);
        this.usedMemoryLabel.d(1);
        this.totalMemoryLabel.u_().a(BorderStyles.plainBorder);
        this.freeMemoryLabel.u_().a(BorderStyles.plainBorder);
        this.usedMemoryLabel.u_().a(BorderStyles.plainBorder);
        // Used memory calls totalMemory and freeMemory again, so it can differ slightly from the
        // shown total minus free. Example: total 64000000 and free 24000000 give 40000000.
        Runtime runtime = Runtime.getRuntime();
        this.totalMemoryValue = new s(Long.toString(runtime.totalMemory()));
        this.freeMemoryValue = new s(Long.toString(runtime.freeMemory()));
        this.usedMemoryValue = new s(Long.toString(runtime.totalMemory() - runtime.freeMemory()));
        this.totalMemoryValue.d(3);
        this.freeMemoryValue.d(3);
        this.usedMemoryValue.d(3);
        this.totalMemoryValue.u_().a(BorderStyles.plainBorder);
        this.freeMemoryValue.u_().a(BorderStyles.plainBorder);
        this.usedMemoryValue.u_().a(BorderStyles.plainBorder);
        this.logsLabel = new s(SeregonMapActivity.d.getString(R.string.Logs));
        this.logsLabel.d(1);
        this.logsLabel.u_().a(BorderStyles.raisedBorder);
        // The logs area shows the log lines that AppLogger keeps, oldest first.
        this.logsArea = new s(AppLogger.getLog());
        this.logsArea.d(4);
        this.logsArea.u_().a(BorderStyles.plainBorder);
        // content uses b_2(2), and every label-value row uses b_2(1). Widgets reach content in
        // this order: title, header, device, runtime version, project version, System label,
        // total, free and used memory, then the logs.
        h_2 content = new h_2();
        content.a(new b_2(2));
        h_2 deviceRow = new h_2();
        deviceRow.a(new b_2(1));
        content.f(this.titleLabel);
        content.f(this.headerField);
        deviceRow.f(this.deviceIdLabel);
        deviceRow.f(this.deviceIdValue);
        content.f(deviceRow);
        h_2 row = new h_2();
        row.a(new b_2(1));
        row.f(this.runtimeVersionLabel);
        row.f(this.runtimeVersionValue);
        content.f(row);
        row = new h_2();
        row.a(new b_2(1));
        row.f(this.projectVersionLabel);
        row.f(this.projectVersionValue);
        content.f(row);
        content.f(this.systemLabel);
        h_2 totalRow = new h_2();
        h_2 freeRow = new h_2();
        h_2 usedRow = new h_2();
        totalRow.a(new b_2(1));
        freeRow.a(new b_2(1));
        usedRow.a(new b_2(1));
        totalRow.f(this.totalMemoryLabel);
        totalRow.f(this.totalMemoryValue);
        freeRow.f(this.freeMemoryLabel);
        freeRow.f(this.freeMemoryValue);
        usedRow.f(this.usedMemoryLabel);
        usedRow.f(this.usedMemoryValue);
        content.f(totalRow);
        content.f(freeRow);
        content.f(usedRow);
        content.f(this.logsLabel);
        content.f(this.logsArea);
        // Only content goes to the form's f, so every widget reaches the form through it.
        this.f(content);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
    }

    @Override
    public final void a(n event) {
        // Only command events are handled here
        if (event.c() != null) {
            BaseCommand.runIfCommand(event);
        }

    }
}
