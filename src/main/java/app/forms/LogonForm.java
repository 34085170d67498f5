/*
 * Builds a setup screen that shows the server, the logon and the application list, with Change,
 * Load/Reload and Start buttons. The constructor creates every widget once, then rebuildForm hands
 * them to f again and fills them from the static MapApp.project. The buttons are given this form
 * through a(this), and a(n) compares each event's source against them: Change and Reload both end
 * by calling rebuildForm, and Start calls aH. Four pending flags, set to true on each rebuild, let
 * the show...Once helpers call g at most once per rebuild.
 */
package app.forms;

import app.MapApp;
import app.actions.BaseCommand;
import app.actions.MenuFactory;
import app.combo.BaseScreen;
import app.combo.CenteredRowLayout;
import app.combo.ComboPopup;
import app.combo.ItemList;
import app.database.SyncRule;
import app.log.AppLogger;
import app.log.LicenseException;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.ac;
import com.sun.lwuit.e_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.k;
import com.sun.lwuit.l;
import com.sun.lwuit.s;
import com.sun.lwuit.e.b_2;

import java.util.Vector;

public final class LogonForm extends BaseScreen implements com.sun.lwuit.b.a_2 {
    /**
     * Instance passed to the constructor. a(k) builds the menu from it, Reload calls reloadProject
     * on it, and ProjectBackCommand reads its peekScreen and mainScreen; every other lookup goes
     * through the static MapApp.project.
     */
    MapApp project;
    /**
     * Like the other three pending flags, rebuildForm sets it to true and the first guarded g call
     * clears it, so a second show of the same widget within one rebuild is skipped.
     */
    private boolean showRootPending = true;
    private boolean showApplicationsPending = true;
    private s titleLabel;
    private ac statusField;
    private s logonLabel;
    private h_2 applicationsPanel;
    private boolean showLogonPending = true;
    private s applicationsLabel;
    private h_2 applicationsSection;
    private com.sun.lwuit.a_2 changeButton;
    private h_2 changeRow;
    private com.sun.lwuit.a_2 reloadButton;
    private h_2 reloadRow;
    private com.sun.lwuit.a_2 startButton;
    private h_2 startRow;
    private boolean showStartPending = true;
    private h_2 contentPanel;
    private h_2 settingsPanel;
    private h_2 extraPanel;

    public LogonForm(MapApp project) {
        this.addEmptyMenuItem();
        this.o(false);
        this.a(new b_2(2));
        this.project = project;
        // The combined credential string is built but not used
        new StringBuilder().append(MapApp.project.getSearchText() == null ? "" : MapApp.project.getSearchText())
                .append(MapApp.project.getSearchResult() == null ? "" : MapApp.project.getSearchResult()).toString();
        // A null settings name reads as "". The status field keeps this raw text only until
        // rebuildForm, which sets the Server-prefixed text in both of its branches.
        String serverUrl = MapApp.project.getSettingsName() == null ? "" : MapApp.project.getSettingsName();
        // The same form is passed twice: once as the screen whose project is checked, and once as
        // the owner whose aH is called.
        ProjectBackCommand backCommand = new ProjectBackCommand(this, "BACK", this);
        this.d(backCommand);
        this.a((com.sun.lwuit.b.a_2) this);
        // This width goes to g for the title, and a quarter of it goes to each button, e.g. 480
        // gives 120 per button; onSizeChanged reapplies the same split.
        int width = l.b().o();
        this.titleLabel = new s(MenuFactory.getSetup());
        this.titleLabel.u_().b(0, 0, 0, 0);
        this.titleLabel.d(4);
        this.titleLabel.u_().a(BorderStyles.raisedBorder);
        this.titleLabel.u_().a(ColorNames.colorValue("lightgray"));
        this.titleLabel.g(width);
        this.statusField = new ac(serverUrl);
        this.statusField.a(false);
        this.statusField.c(false);
        com.sun.lwuit.g.d statusStyle = this.statusField.u_();
        // The style's f(1) is moved into the third argument of b and its e(1) into the third
        // argument of a, with every other argument zero.
        int inset = statusStyle.f(1);
        statusStyle.a(0, 0, statusStyle.e(1), 0);
        statusStyle.b(0, 0, inset, 0);
        statusStyle.a((com.sun.lwuit.g.a_2) null);
        // Starts as the localized Logon text plus "<None>". rebuildForm changes the text only when
        // a server is set, writing a literal "Logon: " followed by describeLogon's result.
        this.logonLabel = new s(SeregonMapActivity.d.getString(R.string.Logon) + "<None>");
        this.applicationsPanel = new h_2();
        this.applicationsPanel.a(new b_2(2));
        this.applicationsPanel.u_().a(com.sun.lwuit.g.a_2.a(1));
        this.applicationsPanel.ai().a(com.sun.lwuit.g.a_2.a(1));
        this.applicationsLabel = new s(SeregonMapActivity.d.getString(R.string.Applications));
        this.applicationsSection = new h_2();
        this.applicationsSection.a(new b_2(1));
        this.changeButton = new com.sun.lwuit.a_2(SeregonMapActivity.d.getString(R.string.Change));
        BorderStyles.applyStyle(this.changeButton);
        this.changeButton.d(4);
        this.changeButton.a(this);
        this.changeButton.g(width / 4);
        this.changeRow = new h_2();
        this.changeRow.f(this.changeButton);
        // Starts with the Load text. rebuildForm sets it back to Load when there are no projects
        // and to Reload otherwise.
        this.reloadButton = new com.sun.lwuit.a_2(MenuFactory.getLoad());
        BorderStyles.applyStyle(this.reloadButton);
        this.reloadButton.d(4);
        this.reloadButton.a(this);
        this.reloadButton.g(width / 4);
        this.reloadRow = new h_2();
        this.reloadRow.f(this.reloadButton);
        this.startButton = new com.sun.lwuit.a_2(SeregonMapActivity.d.getString(R.string.Start));
        BorderStyles.applyStyle(this.startButton);
        this.startButton.a(this);
        this.startButton.d(4);
        this.startButton.g(width / 4);
        this.startRow = new h_2();
        // Only the start row gets a CenteredRowLayout; the change and reload rows keep their
        // default layout.
        this.startRow.a(new CenteredRowLayout());
        this.startRow.f(this.startButton);
        this.contentPanel = new h_2(new b_2(2));
        this.contentPanel.n(true);
        this.settingsPanel = new h_2();
        this.settingsPanel.a(new b_2(2));
        this.extraPanel = new h_2();
        this.extraPanel.a(new b_2(2));
        // Runs last because it touches every widget created above.
        this.rebuildForm();
    }

    /**
     * Gives the ah and ai styles of an entry the same setup: a and c are false, the width goes to
     * i and g, b is zeroed, and e(1) of the ah style fills the last two arguments of a in both
     * styles. Used for the heading and for each application line.
     */
    private static void applyEntryStyle(ac entry, int width) {
        com.sun.lwuit.g.d selectedStyle = entry.ah();
        com.sun.lwuit.g.d unselectedStyle = entry.ai();
        entry.aq();
        entry.a(false);
        entry.c(false);
        entry.i(width);
        entry.g(width);
        selectedStyle.b(0, 0, 0, 0);
        unselectedStyle.b(0, 0, 0, 0);
        int inset = selectedStyle.e(1);
        selectedStyle.a(0, 0, inset, inset);
        unselectedStyle.a(0, 0, inset, inset);
        selectedStyle.a((com.sun.lwuit.g.a_2) null);
        unselectedStyle.a((com.sun.lwuit.g.a_2) null);
    }

    /**
     * Calls g only while the flag is true, then clears the flag whether or not it was already
     * false; only rebuildForm sets it back. showLogonOnce and showStartPanelOnce follow the same
     * pattern.
     */
    private void showApplicationsOnce() {
        if (this.showApplicationsPending) {
            this.applicationsSection.g(this.applicationsPanel);
        }

        this.showApplicationsPending = false;
    }

    private void showLogonOnce() {
        if (this.showLogonPending) {
            this.contentPanel.g(this.logonLabel);
        }

        this.showLogonPending = false;
    }

    private void showStartPanelOnce() {
        if (this.showStartPending) {
            this.contentPanel.g(this.startRow);
        }

        this.showStartPending = false;
    }

    // User name followed by the password masked with '*'
    private static String describeLogon() {
        String logon;
        // A user or password that is not set (null) reads as "", as in the constructor.
        String user = MapApp.project.getSearchText() == null ? "" : MapApp.project.getSearchText();
        String password = MapApp.project.getSearchResult() == null ? "" : MapApp.project.getSearchResult();
        // Example: user "u1" with password "abc" gives "u1\***", user "u1" with password "" gives
        // "u1\", and both empty gives "<None>".
        if (user.equals("") && password.equals("")) {
            logon = "<None>";
        } else {
            StringBuffer masked = new StringBuffer(password);

            // Every character is replaced, so only the password's length shows.
            for (int index = 0; index < masked.length(); ++index) {
                masked.setCharAt(index, '*');
            }

            logon = user + "\\" + masked.toString();
        }

        return logon;
    }

    /**
     * Calls q on the form and three containers, hands the fixed widgets to f in a set order,
     * resets the four flags, then takes one of two branches depending on whether a server is set.
     * Called from the constructor and after Change and Reload.
     */
    private void rebuildForm() {
        this.q();
        this.contentPanel.q();
        this.settingsPanel.q();
        this.applicationsSection.q();
        this.contentPanel.f(this.statusField);
        this.contentPanel.f(this.logonLabel);
        this.contentPanel.f(this.changeRow);
        this.applicationsSection.f(this.applicationsLabel);
        this.applicationsSection.f(this.applicationsPanel);
        this.settingsPanel.f(this.applicationsSection);
        this.settingsPanel.f(this.reloadRow);
        this.contentPanel.f(this.settingsPanel);
        this.contentPanel.f(this.startRow);
        this.f(this.titleLabel);
        this.f(this.contentPanel);
        // The flags are reset only after the widgets are added again, so each show...Once call
        // below acts on the fresh layout.
        this.showRootPending = true;
        this.showApplicationsPending = true;
        this.showStartPending = true;
        this.showLogonPending = true;
        boolean hasServer = MapApp.project.getSettingsName() != null && !MapApp.project.getSettingsName().equals("") && !MapApp.project.getSettingsName().equals("http://");
        if (!hasServer) {
            // With no server, showRootPending is still true at this point, so settingsPanel,
            // applicationsPanel, startRow and logonLabel each get one g call, and aj is called on
            // changeButton.
            this.setHostStatus("<None>");
            if (this.showRootPending) {
                this.contentPanel.g(this.settingsPanel);
            }

            this.showRootPending = false;
            this.showApplicationsOnce();
            this.showStartPanelOnce();
            this.showLogonOnce();
            this.changeButton.aj();
        } else {
            this.titleLabel.e(MenuFactory.getSetup());
            this.setHostStatus(MapApp.project.getSettingsName());
            this.logonLabel.e("Logon: " + describeLogon());
            // With zero projects, startRow and applicationsPanel get their g call, the reload
            // button shows Load and gets aj. Otherwise the list is built, the button shows Reload
            // and aj goes to startButton.
            if (MapApp.project.getProjectCount() == 0) {
                this.showStartPanelOnce();
                this.showApplicationsOnce();
                this.reloadButton.e(MenuFactory.getLoad());
                this.reloadButton.aj();
            } else {
                this.buildApplicationList();
                // With exactly one project, d and e link change, reload and start in both
                // directions; with more than one, only reload and start are linked.
                if (MapApp.project.getProjectCount() == 1) {
                    this.changeButton.d(this.reloadButton);
                    this.reloadButton.d(this.startButton);
                    this.startButton.e(this.reloadButton);
                    this.reloadButton.e(this.changeButton);
                } else {
                    this.reloadButton.d(this.startButton);
                    this.startButton.e(this.reloadButton);
                }

                this.reloadButton.e(MenuFactory.getReload());
                this.startButton.aj();
            }

            // Credentials count as present when either the key or the license key differs from "".
            // A null key also counts as present, because "".equals(null) is false. Only when both
            // are "" does logonLabel get its g call.
            boolean hasCredentials = !"".equals(MapApp.project.getOrCreateSettings().getKey()) || !"".equals(MapApp.project.getOrCreateSettings().getLicenseKey());
            if (!hasCredentials) {
                this.showLogonOnce();
            }

        }
    }

    /**
     * Refills applicationsPanel with a heading line, then one indented line for each name from
     * getProjectNames in sorted order. Each line gets applyEntryStyle, and p_ is called at the
     * end.
     */
    private void buildApplicationList() {
        // Example: l.b().o() of 480 minus an E() of 100 gives entries 380 wide.
        int entryWidth = l.b().o() - this.applicationsLabel.E();
        this.applicationsPanel.q();
        String projectName = MapApp.project.document.getName();
        String projectDetail = MapApp.project.getName();
        String heading;
        // Example: document "Doc" with detail "Proj" gives "Doc (Proj)", and a null detail gives
        // "Doc". The colon is added below.
        if (projectDetail != null) {
            heading = projectName + " (" + projectDetail + ")";
        } else {
            heading = projectName;
        }

        ac headingArea = new ac(heading + ":");
        applyEntryStyle(headingArea, entryWidth);
        this.applicationsPanel.f(headingArea);
        String[] applications = MapApp.project.getProjectNames();
        // The names go to SyncRule.sortPairs with their full length, null and a StringComparator,
        // and are then read in array order.
        SyncRule.sortPairs(applications, applications.length, null, new StringComparator());

        for (int index = 0; index < applications.length; ++index) {
            // Two leading spaces set each application line apart from the heading.
            ac entry = new ac("  " + applications[index]);
            applyEntryStyle(entry, entryWidth);
            this.applicationsPanel.f(entry);
        }

        this.p_();
    }

    /**
     * Example: with no server, rebuildForm passes "<None>", giving the Server text, a space, then
     * "<None>".
     */
    private void setHostStatus(String host) {
        this.statusField.e(MenuFactory.getServer() + " " + host);
    }

    @Override
    protected final e_2 a(k menu) {
        ItemList items = new ItemList();
        this.project.buildMenu(items);
        Vector entries = items.getItems();
        return !entries.isEmpty() ? ComboPopup.createSnapshot(new ComboPopup(entries)) : null;
    }

    @Override
    public final void a(n event) {
        super.a(event);
        if (event.c() != null) {
            BaseCommand.runIfCommand(event);
        } else {
            try {
                // A source that is not an f_2 throws ClassCastException here. That exception, and
                // any other from this block, is caught below and dropped.
                f_2 source = (f_2) event.a();
                if (!source.equals(this.changeButton) && !source.equals(this.reloadButton) && !source.equals(this.startButton)) {
                    return;
                }

                if (source.equals(this.changeButton)) {
                    // Builds the setup form on the project's settings and applies the fullscreen
                    // style. rebuildForm and ac run only when getMapMode returns false.
                    ConnectionSetupForm setupForm = new ConnectionSetupForm(MapApp.project.getOrCreateSettings());
                    MapApp.applyFullscreenStyle(setupForm);
                    if (!setupForm.getMapMode()) {
                        this.rebuildForm();
                        this.ac();
                    }

                    return;
                }

                if (source.equals(this.reloadButton)) {
                    // A LicenseException or any other exception is logged and sent, and
                    // rebuildForm, t and ac still run after a failed reload.
                    try {
                        this.project.reloadProject();
                    } catch (LicenseException setupError) {
                        AppLogger.logAndSend("SetupExceptoin on reload project");
                    } catch (Exception error) {
                        AppLogger.logAndSend("reload project: " + error.getMessage());
                    }

                    this.rebuildForm();
                    this.t();
                    this.ac();
                    return;
                }

                // Start calls aH on this form and does no rebuild.
                if (source.equals(this.startButton)) {
                    this.aH();
                    return;
                }
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.titleLabel.g(width);
        int buttonWidth = width / 4;
        this.startButton.g(buttonWidth);
        this.changeButton.g(buttonWidth);
        this.reloadButton.g(buttonWidth);
    }
}
