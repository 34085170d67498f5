/*
 * Runs configured actions and rule lists against forms, fields and grid rows. A menu command wraps
 * an Action in a ShowMenuCommand. Rule sections are tested with compareValues, and each section
 * then runs one of its two item lists, through applyGridAction for a grid row or through
 * performAction for a form. performAction asks for confirmation when the item has error text,
 * dispatches on the item's alignment code, and then, when the state has a listener, writes
 * properties to the target view and passes it to applyFieldAction. runAllActions runs a batch
 * until an item returns false, then interrupts any timer threads held in the two static fields,
 * which the timer threads set back to null when they end.
 */
package app.actions;

import app.combo.Dialog;
import app.combo.MenuHost;
import app.database.Row;
import app.field.AudioField;
import app.field.BitmapField;
import app.field.DataField;
import app.field.ImagePage;
import app.field.NullDateField;
import app.filter.DataForm;
import app.filter.DetailGrid;
import app.filter.GridRow;
import app.filter.ListCell;
import app.form.Action;
import app.form.ConfigItem;
import app.form.ItemCollection;
import app.form.Section;
import app.form.SectionList;
import app.forms.SyncScreen;
import app.listener.DataHost;
import app.listener.StringListener;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.log.UrlUtils;
import app.MapApp;
import app.screen.DataBindScreen;
import app.expr.ScriptRunner;
import app.script.image.ImageHandler;
import app.support.DeviceHelper;
import app.task.NoOpTask;

import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.util.Vector;

// item/field/column/form action executor: field triggers and grid rule actions
public final class ActionExecutor {
    /**
     * Timer started by an alignment-41 item with a positive delay. runAllActions interrupts it
     * after each batch, and SyncTimerThread sets it back to null when its sleep ends.
     */
    static Thread syncThread;
    /**
     * Timer started by an alignment-42 item with a positive delay. It is interrupted and cleared
     * the same way as syncThread, by runAllActions and by MenuTimerThread.
     */
    static Thread menuThread;

    /**
     * Actions of type 5 get the caption "-" before the command is built. setCaption is called on
     * the passed Action itself, so the change stays on that object after this call.
     */
    public static BaseCommand buildAction(Action act, ItemState state) {
        if (act.getType() == 5) {
            act.setCaption("-");
        }
        return buildNamedAction(act, act.getCaption(), state);
    }

    /**
     * Uses the given caption in place of the action's own and the action's visibility flag; the
     * ItemState is passed through unchanged.
     */
    public static BaseCommand buildNamedAction(Action act, String caption, ItemState itemRef) {
        return new ShowMenuCommand(caption, act.isVisible(), act, itemRef);
    }

    /**
     * Picks one field operation by type and runs it only when the view has the class that
     * operation needs; a mismatch is logged and nothing else happens. For example, type 20 on an
     * ImagePage calls capturePhoto, while type 20 on a DataField only logs "invalid field type
     * 20". Unknown codes log only when showAlert is true. performAction calls this for every
     * alignment code, including ones it has already handled, and passes false so those codes stay
     * silent.
     */
    public static void applyFieldAction(int type, String fieldName, ViewHost form, boolean showAlert) {
        switch (type) {
            case 15:
                if (form instanceof DataField) {
                    ((DataField) form).dialNumber();
                } else {
                    AppLogger.logAndSend("field not Phone");
                }
                break;
            case 17:
                if (form instanceof DataField) {
                    ((DataField) form).composeEmail();
                } else {
                    AppLogger.logAndSend("field not Email");
                }
                break;
            case 18:
                if (form instanceof DataField) {
                    ((DataField) form).showLocation();
                } else if (form instanceof DataForm) {
                    if (fieldName.startsWith("grid:")) {
                        fieldName = fieldName.substring(5);
                    } else {
                        AppLogger.logAndSend("invalid column");
                    }
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 19:
                if (form instanceof DataField) {
                    ((DataField) form).acquireLocation();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 20:
                if (form instanceof ImagePage) {
                    ((ImagePage) form).capturePhoto();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 21:
                if (form instanceof ImagePage) {
                    ImageHandler.process((ImagePage) form);
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 22:
                if (form instanceof ImagePage) {
                    ((ImagePage) form).showPhoto();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 23:
                if (form instanceof AudioField) {
                    ((AudioField) form).confirmRecord();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 24:
                if (form instanceof AudioField) {
                    ((AudioField) form).playAgain();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 25:
                if (form instanceof AudioField) {
                    ((AudioField) form).stopAudio();
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 31:
                // Code 31 reads from the built-in scanner through scanBarcode; code 49 below uses
                // the external scanner for the same kind of listener.
                if (form instanceof StringListener) {
                    scanBarcode((StringListener) form);
                } else {
                    AppLogger.logAndSend("field not barcodeable");
                }    
                break;
            case 33:
                if (form instanceof DataField) {
                    // The field's current text is passed to openBrowser as is; code 52 does the
                    // same with navigateTo.
                    DeviceHelper.openBrowser(((DataField) form).getCurrentText()); 
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }
                break;
            case 36:
                if (!(form instanceof NullDateField)) {
                    AppLogger.logAndSend("field not Video");
                }
                break;
            case 37:
                if (!(form instanceof NullDateField)) {
                    AppLogger.logAndSend("field not Video");
                }
                break;
            case 38:
                if (!(form instanceof NullDateField)) {
                    AppLogger.logAndSend("field not Video");
                }
                break;
            case 43:
                if (form instanceof BitmapField) {
                    ((BitmapField) form).captureSignature();
                } else {
                    AppLogger.logAndSend("field not Signature");
                }
                break;
            case 44:
                if (form instanceof BitmapField) {
                    ((BitmapField) form).showSignature();
                } else {
                    AppLogger.logAndSend("field not Signature");
                }
                break;
            // Codes 45 to 47 have no else branch, so a view that is not a DataField is skipped
            // without a log entry.
            case 45:
                if (form instanceof DataField) {
                    ((DataField) form).restoreCached();
                }
                break;
            case 46:
                if (form instanceof DataField) {
                    ((DataField) form).restoreStored();
                }
                break;
            case 47:
                if (form instanceof DataField) {
                    ((DataField) form).pasteValue();
                }
                break;
            case 49:
                if (form instanceof StringListener) {
                    StringListener listener = (StringListener) form;
                    // A null result from the external scanner leaves the listener untouched.
                    String barcode = DeviceHelper.scanBarcodeExternal();
                    if (barcode != null) {
                        listener.accept(barcode);
                    }
                } else {
                    AppLogger.logAndSend("field not barcodeable");
                }    
                break;
            case 52:
                if (form instanceof DataField) {
                    DeviceHelper.navigateTo(((DataField) form).getCurrentText());
                } else {
                    AppLogger.logAndSend("invalid field type " + type);
                }    
                break;
            default:
                // performAction passes false here, so codes with no field operation, such as a
                // save, reach this branch silently.
                if(showAlert) {
                    AppLogger.logAndSend("invalid field type " + type);
                }    
                break;
        }
    }

    /**
     * Tests each section of filterList against the row field named by the section caption, then
     * styles the grid row from that section's items. A match runs the section's fields through
     * applyGridAction, and a miss runs its subsections instead, so each section runs exactly one
     * of its two lists. When row is null no comparison is made and every section counts as
     * matched. A null filterList does nothing.
     */
    public static void runRuleActions(Row row, GridRow dgrid, SectionList filterList, ItemState itemRef) {
        if (filterList != null) {
            for (int i = 0; i < filterList.getSections().size(); i++) {
                Section sec = filterList.getSection(i);
                boolean matched = true;
                if (row != null) {
                    int condIndex = sec.getIndex();
                    // Codes 0 and 7 are settled here without reading the row, giving the same
                    // result compareValues would give.
                    if (condIndex == 0) {
                        matched = false;
                    } else if (condIndex == 7) {
                        matched = true;
                    } else {
                        // A missing field becomes "". For example, a section with caption "qty"
                        // and code 11 matches a row that has no qty field.
                        Object o = row.getField(sec.getCaption());
                        String fval = o != null ? o.toString(): "";
    
                        // The section name holds the value the field is compared with.
                        matched = compareValues(condIndex, fval, sec.getName());
                    }
                }
                if (!matched) {
                    if (sec.getSubsections().size() > 0 && sec != null) {
                        for (int j = 0; j < sec.getSubsectionCount(); j++) {
                            ConfigItem item = (ConfigItem) sec.getSubsection(j);
                            applyGridAction(item, itemRef, dgrid);
                        }
                    }
                    // continue keeps a section that missed from also running its matched list.
                    continue;
                }
                if(sec != null) {
                    for (int j = 0; j < sec.getFieldCount(); j++) {
                        ConfigItem item = (ConfigItem) sec.getField(j);
                        applyGridAction(item, itemRef, dgrid);
                    }
                }
            }
        }
    }


    /**
     * Applies one rule item to the grid row. The item's height, tab index and width slots carry
     * the fore, highlight and back colours. A value of -1 leaves that colour unchanged.
     */
    private static void applyGridAction(ConfigItem item, ItemState itemRef, GridRow dgrid) {
        String param;
        // Alignment 8 only marks the current row deleted. It skips both the styling and performAction.
        if (item.getAlignment() == 8) {
            deleteCurrentRow(itemRef);
        } else {
            // A title such as "grid:price" is reduced to "price" before the column lookup.
            param = item.getTitle();
            if (param != null && param.startsWith("grid:")) {
                param = param.substring(5, param.length());
            }
            // A null title or "All columns" styles the whole row, "Top row only" styles each cell
            // from getLeftCells, and any other text is looked up as a single cell key. An unknown
            // key leaves all colours as they are.
            if (param == null || param.equals("All columns")) {
                if (item.getPreferredHeight() != -1) {
                    dgrid.setForeColor(item.getPreferredHeight());
                }
                if (item.getTabIndex() != -1) {
                    dgrid.setHighlightColor(item.getTabIndex()); 
                }
                if (item.getPreferredWidth() != -1) {
                    dgrid.setBackColor(item.getPreferredWidth());
                }
            } else if (param.equals("Top row only")) {
                // For cells the same three slots go to accent, border and foreground colour,
                // instead of the row's fore, highlight and back colour.
                Vector hdrs = dgrid.getLeftCells();
                for (int i = 0; i < hdrs.size(); i++) {
                    ListCell cell = (ListCell) hdrs.elementAt(i);
                    if (item.getPreferredHeight() != -1) {
                        cell.setAccentColor(item.getPreferredHeight());
                    }
                    if (item.getTabIndex() != -1) {
                        cell.setBorderColor(item.getTabIndex());
                    }
                    if (item.getPreferredWidth() != -1) {
                        cell.setForegroundColor(item.getPreferredWidth());
                    }
                }
            } else {
                ListCell hdr = dgrid.findCellByKey(param);
                if (hdr != null) { 
                    if (item.getPreferredHeight() != -1) {
                        hdr.setAccentColor(item.getPreferredHeight());
                    }
                    if (item.getPreferredWidth() != -1) {
                        hdr.setForegroundColor(item.getPreferredWidth());
                    }
                    if (item.getTabIndex() != -1) {
                        hdr.setBorderColor(item.getTabIndex());
                    }
                }
            } 
            // performAction runs after the colours are set. runRuleActions ignores its result, so
            // a declined prompt does not stop the remaining items.
            performAction(item, itemRef);
        }
    }

    /**
     * Runs the section's fields in order and stops at the first item whose performAction returns
     * false, such as a declined confirmation or an alignment-39 item. Nothing runs without a rule,
     * a state or a listener.
     */
    public static void runRuleForms(Section currRule, ItemState itemRef) {
        if (currRule != null && itemRef != null && itemRef.listener != null) {
            for (int i = 0; i < currRule.getFieldCount(); i++) {
                ConfigItem item = (ConfigItem) currRule.getField(i);
                if (!performAction(item, itemRef)) break;
            }
        }
    }

    /**
     * For each section, finds the field named by the caption. The section's fields run when the
     * code is 7, when the field is not found, or when evaluateRule passes; otherwise its
     * subsections run, if there are any. For example, caption "status", code 1 and name "open" run
     * the fields for the value "open" and the subsections for "closed". An exception in one
     * section is logged and the loop moves to the next. sections and itemState.listener are
     * dereferenced before any null check.
     */
    public static void runAllRules(SectionList sections, ItemState itemState) {
        for (int i = 0; i < sections.getCount(); i++) {
            Section sec = sections.getSection(i);
            ViewHost field = itemState.listener.findItem(sec.getCaption());
            try {
                if (sec.getIndex() == 7 || field == null || evaluateRule(sec, field.getValue())) {
                    runRuleForms(sec, itemState);
                } else if (sec.getSubsections().size() > 0) {
                    runActionsForRule(sec, itemState);
                }
            } catch (Exception e) {
                AppLogger.logError("executeAction", e);
            }
        }
    }
    
    /**
     * Condition codes are: 0 never, 7 always, 1 equal, 2 not equal, 8 contains, 9 starts with, 10
     * ends with, 11 empty, 12 non-empty, and 3 >, 6 >=, 5 <=, 4 <. Any other code fails. fval must be
     * non-null for codes 1 to 10, so callers pass "" in place of null.
     */
    public static boolean compareValues(int condIndex, String fval, String value) {
        boolean pass = false;
        if (condIndex == 0) {
            pass = false;
        } else if (condIndex == 7) {
            pass = true;
        } else if (condIndex == 1) {
            // A null value never equals fval, so code 1 fails and code 2 passes.
            pass = fval.equals(value);
        } else if (condIndex == 2) {
            pass = !fval.equals(value);
        } else if (condIndex == 8) {
            // For example, fval "abc" with value "b" passes, while fval "ab" with value "abc"
            // fails the length test.
            pass = value != null && fval.length() >= value.length() && fval.indexOf(value) != -1;
        } else if (condIndex == 9) {
            pass = value != null && fval.startsWith(value);
        } else if (condIndex == 10) {
            pass = value != null && fval.endsWith(value);
        } else if (condIndex == 11) {
            pass = fval == null || fval.equals("");
        } else if (condIndex == 12) {
            pass = fval != null && !fval.equals("");
        } else if (condIndex == 3 || condIndex == 6 || condIndex == 5 || condIndex == 4) {
            // A dot on either side selects a floating-point comparison, otherwise a whole-number
            // one. "2.5" against "10" compares as doubles, and "9" against "10" as longs. value
            // must be non-null for these codes.
            if (fval.indexOf(".") >= 0 || value.indexOf(".") >= 0) {
                pass = compareDoubles(condIndex, fval, value);
            } else {
                pass = compareLongs(condIndex, fval, value);
            }
        }
        return pass;
    }

    /**
     * Runs one item: an optional confirmation, the step for its alignment code, then property
     * updates on the target view. It returns false, which stops runAllActions and runRuleForms,
     * when the user declines, when a save, script or form step reports failure, for code 39, and
     * when a script item has no listener and the state is not finished. Other paths return true.
     */
    private static boolean performAction(ConfigItem act, ItemState itemRef) {
        String alert = null;
        String label = itemRef.getLabel();
        String value = act.getErrorText();
        int alignVal;

        // Without error text there is no prompt. Otherwise "<<msg>>" is replaced by the item's
        // label: "Delete <<msg>>?" with the label "Order 5" asks "Delete Order 5?". Only a dialog
        // result of 1 continues.
        if (value == null || value.equals("")) {
            alignVal = 1;
        } else {
            if (label != null) {
                alert = UrlUtils.replaceAll(value, "<<msg>>", label);
            } else {
                alert = value;
            }
            alignVal = Dialog.askDialog(10, alert);
        }    

        boolean proceed = alignVal == 1;
        if (!proceed) {
            return false;
        }    

        // Cases that return skip the view updates after the switch; cases that break go on to
        // them.
        switch (act.getAlignment()) {
        case 1:
            return doSaveAction(itemRef);
        case 2:
            refreshForm(itemRef);
            break;
        case 3:
            // The help text holds the destination, and its prefix picks how the target is found.
            String dest = act.getHelpText();
            if (dest.equals("StartScreen")) {
                MapApp.getInstance().restartScreens(MapApp.getInstance() == null);
            } else if (dest.startsWith("Form: ")) {
                // "Form: Orders" gives "Orders". It is opened as a sub form of the state's user
                // first, then of the host's root if that fails.
                String formName = dest.substring(6).trim();
                if (formName.equals("")) {
                    AppLogger.logAndSend("ShowScreen: no formname");
                } else {
                    boolean success = false;
                    if (itemRef.user != null) {
                        success = itemRef.user.openSubForm(formName, act.getRefreshMode());
                    }
                    if (!success) {
                        if (itemRef.getHost() != null && itemRef.getHost().getRoot() != null) {
                            success = itemRef.getHost().getRoot().openSubForm(formName, act.getRefreshMode());
                        }
                        if (!success) {
                            AppLogger.logAndSend("ShowScreen: Form not found " + formName);
                        }
                    }
                }
            } else if (dest.startsWith("Toplevel: ")) {
                String formName = dest.substring(10);
                if (formName.equals("")) {
                    AppLogger.logAndSend("ShowScreen: no formname");
                } else {
                    // The remaining text is looked up as a global form in the context and handed
                    // to pushOrRefresh with the item's refresh mode.
                    DataHost found = itemRef.context.getGlobal(formName);
                    if (found == null) {
                        AppLogger.logAndSend("ShowScreen Form not found " + formName);
                    } else {
                        MapApp.getInstance().pushOrRefresh(act.getRefreshMode(), found);
                    }    
                }
            } else if (dest.startsWith("TopLevelGridForm: ")) {
                String formName = dest.substring(18);
                if (formName.equals("")) {
                    AppLogger.logAndSend("ShowScreen: no formname");
                } else {
                    // "Main::lines::LineEdit" gives the global form Main, the grid lines inside it
                    // and the sub form LineEdit. Fewer than three segments, or an empty one, is
                    // logged.
                    String[] seg = UrlUtils.splitByString(formName, "::");
                    if (seg.length < 3 || seg[0].equals("") || seg[1].equals("") || seg[2].equals("")) {
                        AppLogger.logAndSend("ShowScreen: invalid form/grid/form name: " + formName);
                    } else {
                        DataHost top = itemRef.context.getGlobal(seg[0]);
                        if (top == null) {
                            AppLogger.logAndSend("ShowScreen Form not found " + formName);
                        } else {
                            ViewHost item = top.getContext().lookupItem(seg[1]);
                            if (item == null || !(item instanceof DetailGrid)) {
                                AppLogger.logAndSend("ShowScreen: grid + " + seg[0] + " not found or is not a grid");
                            } else {
                                DetailGrid grid = (DetailGrid) item;
                                grid.openSubForm(seg[2], act.getRefreshMode());
                            }
                        }    
                    }
                }
            } else if (dest.startsWith("GridForm: ")) {
                // substring(9) leaves the space after the colon, and trim removes it. The text
                // is expected as "grid::form"; a missing form segment is logged.
                String form = dest.substring(9).trim();
                String[] seg = UrlUtils.splitByString(form, "::");
                if (seg[0].equals("")) {
                    AppLogger.logAndSend("ShowScreen: no gridname");
                } else if (seg.length < 2 || seg[1].equals("")) { 
                    AppLogger.logAndSend("ShowScreen: no formname");
                } else {
                    DetailGrid grid = null;
                    ViewHost item = itemRef.listener.lookupItem(seg[0]);
                    if (item == null || !(item instanceof DetailGrid)) {
                        AppLogger.logAndSend("ShowScreen: grid + " + seg[0] + " not found or is not a grid");
                    } else {
                        grid = (DetailGrid) item;
                        grid.openSubForm(seg[1], act.getRefreshMode());
                    }
                }
            } else if (dest.startsWith("App: ")) {
                // Two "::" segments are expected.
                String params = dest.substring(5).trim();
                String[] seg = UrlUtils.splitByString(params, "::");
                // A second segment is optional and is passed as null when it is absent.
                MapApp.getInstance().scheduleLink(seg[0], seg.length > 1 ? seg[1] : null);
            } else {
                AppLogger.logAndSend("ShowScreen: invalid id: " + dest);
            }
            break;
        case 4:
            if (itemRef.context != null) {
                try {
                    // Runs the sync rules named by the help text for the state's session. This
                    // step is skipped without a context, and an error is logged without stopping
                    // the batch.
                    MapApp.runSynchRules(act.getHelpText(), itemRef.session);
                } catch (Exception err) {
                    AppLogger.logAndSend("error synch menu" + err.toString());
                }
            }
            break;
        case 5:
            // Moves the user to its next row, falling back to the host's root when the user
            // reports no next row. The host is cast to DataBindScreen, and an exception from any
            // step is caught and logged.
            if (itemRef.user != null && itemRef.getHost() != null) {
                try {
                    if (itemRef.user.selectNextRow() == null) {
                        if (((DataBindScreen) itemRef.getHost()).getRoot() != null) {
                            ((DataBindScreen) itemRef.getHost()).getRoot().selectNextRow();
                        }
                    }
                    // The host screen is closed, bound with showWithBinding(3, false), and then pushed
                    // again so it is shown again.
                    MapApp.getInstance().onScreenClosed((o) itemRef.getHost().getScreen());
                    itemRef.getHost().showWithBinding(3, false);
                    MapApp.getInstance().pushScreen(itemRef.getHost().getScreen());
                } catch (Exception err) {
                    AppLogger.logAndSend("Error in show Next: " + err.getMessage());
                }

            }
            break;
        case 6:
            // Same as code 5 but moves to the previous row.
            if (itemRef.user != null && itemRef.getHost() != null) {
                try {
                    if (itemRef.user.selectPreviousRow() == null) { 
                        if (((DataBindScreen) itemRef.getHost()).getRoot() != null) {
                            ((DataBindScreen) itemRef.getHost()).getRoot().selectPreviousRow();
                        }
                    }
                    MapApp.getInstance().onScreenClosed((o) itemRef.getHost().getScreen());
                    itemRef.getHost().showWithBinding(3, false);
                    MapApp.getInstance().pushScreen(itemRef.getHost().getScreen());
                } catch (Exception err) {
                    AppLogger.logAndSend("Error in show Previous: " + err.getMessage());
                }
            }
            break;
        case 7:
            refreshForm(itemRef);
            break;
        case 9:
            // A script item needs a listener or a finished state. Otherwise the batch stops.
            if (itemRef.listener == null && !itemRef.isFinished()) {
                return false;
            }
            // runScriptAction returns false when the script's check returns true, and that stops
            // the batch.
            if (!runScriptAction(new ScriptRunner(act.getAction(), "Action"), itemRef)) {
                return false;
            }    
            break;
        case 10: 
            // Code 10 starts the screen and always continues. Code 48 below waits for the screen's
            // failed and cancel flags to decide.
            if (!runFormAction(act, false)) {
               return false;
            }    
            break;
        case 11:
            SyncScreen.cancel();
            break;
        case 12:
            if (itemRef.context != null) {
                try {
                    if (act.getHelpText() == null) {
                        AppLogger.logAndSend("no rule specified");
                    } else {
                        // The host's records, as XML, are passed to the find rule named by the
                        // help text. An error is logged and the batch continues.
                        String records = itemRef.getHost().toXmlRecords();
                        MapApp.getInstance().runFindRule(act.getHelpText(), itemRef.session, records);
                    }
                } catch (Exception err) {
                    AppLogger.logAndSend("error synch menu" + err.toString());
                }
            }
            break;
        case 13:
            MapApp.shutdown();
            break;
        case 14:
            MapApp.clearSession();
            break;
        case 16:
             MapApp.getInstance().openLinkedApp();
            break;
        case 26:
            new NoOpTask().run();
            break;
        case 27:
            try {
                // The help text is the tab number: "2" selects tab 2, while "two" is ignored
                // without a log entry.
                int num = Integer.parseInt(act.getHelpText());
                itemRef.getHost().onTabSelected(num);
            } catch (Exception err) {
            }
            break;
        // Codes 28 to 30 act on the grid held in user and return true on every path, so they never
        // reach the view updates below.
        case 28:
            if (itemRef.user == null) {
                AppLogger.logAndSend("no grid");
                return true;
            }
            String title = act.getTitle();
            // Stripping the first 5 characters assumes a "grid:" prefix. Other titles are only
            // logged and skip the refresh.
            if (!title.startsWith("grid:")) {
                AppLogger.logAndSend("invalid field");
                return true;
            }
            // "grid:price" becomes "price".
            title = title.substring(5);    
            itemRef.user.refreshColumn(title);
            return true;
        case 29:
            if (itemRef.user == null) {
                AppLogger.logAndSend("no grid");
                return true;
            }
            itemRef.user.showGridPopup(act.getTitle()); 
            return true;
        case 30:
            if (itemRef.user == null) {
                AppLogger.logAndSend("no grid");
                return true;
            }
            itemRef.user.resetColumnFilter(act.getTitle()); 
            return true;
        case 31:
            // The check looks for the full 5-character "grid:" prefix that substring(5)
            // strips.
            if (itemRef.user != null && act.getTitle() != null && act.getTitle().startsWith("grid:")) {
                // With a grid and a "grid:" title the scan goes to the grid under that column
                // name. Otherwise the switch breaks, and the view step below calls
                // applyFieldAction with 31, which scans into the target field when it accepts
                // strings.
                itemRef.user.setActionName(act.getTitle().substring(5));
                scanBarcode(itemRef.user);
                return true;
            }    
            break;
        case 32:
            try {
                // Codes 32 and 34 enable or disable the tab numbered in the help text. A parse
                // error is printed and the batch continues.
                int num = Integer.parseInt(act.getHelpText());
                itemRef.getHost().setTabEnabled(num, true);
            } catch (Exception err) {
                err.printStackTrace();
            }
            break;
        case 39:
            // Stops the batch with no other effect.
            return false;
        case 34:
            try {
                int num = Integer.parseInt(act.getHelpText());
                itemRef.getHost().setTabEnabled(num, false);
            } catch (Exception err) {
                err.printStackTrace();
            }
            break;
        case 35:
            MapApp.getInstance().setupAltMenu();
            return true;
        case 41:
            // The help text gives seconds. Missing, empty or non-numeric text becomes 0, which
            // sounds the alert once right here. For example, "5" starts a timer that sounds it and
            // holds syncThread for up to 5 seconds.
            String delayText = act.getHelpText();
            int timeOut = 0;
            if (delayText == null || delayText.equals("")) {
                timeOut = 0;
            } else {
                try {
                    timeOut = Integer.parseInt(delayText);
                } catch (Exception err) {
                    timeOut = 0;
                }
            }
            if (timeOut == 0) {
                DeviceHelper.playAlertSound();
            } else {
                // A positive delay starts a timer thread stored here, which runAllActions
                // interrupts when the batch ends.
                syncThread = new SyncTimerThread(timeOut);
                syncThread.start();
            }
            break;
        case 42:
            // Reuses the variables declared in case 41, which share the switch's scope. A delay of
            // 0 calls l.b().d() directly; a positive delay starts a MenuTimerThread that makes the
            // same call first.
            delayText = act.getHelpText();
            timeOut = 0;
            if (delayText == null || delayText.equals("")) {
                timeOut = 0;
            } else {
                try {
                    timeOut = Integer.parseInt(delayText);
                } catch (Exception err) {
                    timeOut = 0;
                }
            }
            if (timeOut == 0) {
                l.b().d();
            } else {
                menuThread = new MenuTimerThread(timeOut);
                menuThread.start();
            }
            break;
        case 48: 
            if (!runFormAction(act, true)) {
               return false;
            }    
            break;
            
        case 50:
            MapApp.getInstance().restartApp(false);
            break;
        case 51:
            MapApp.openAndroidPortal(false);
            break;
        }
        // View updates need a listener. Alignment 8 marks the current row deleted here instead of
        // touching a view.
        MenuHost host = itemRef.listener;
        if (host != null) {
            if (act.getAlignment() == 8) {
                deleteCurrentRow(itemRef);
            } else {
                ViewHost form = null;
                String itemName = act.getTitle();
                // Without a title the state's own view is the target. "form:name" and "name" are
                // looked up through the listener, "this" means the state's view, and "grid:"
                // titles return without changes. An unknown name is logged.
                if (itemName == null) {
                    form = itemRef.view != null ? itemRef.view : null;
                    if (form == null) {
                        return true;
                    }
                } else {
                    if (itemName.startsWith("form:")) {
                        itemName = itemName.substring(5);
                    } else if (itemName.startsWith("grid:")) {
                        return true;
                    }
                    if (itemName.equals("this")) {
                        form = itemRef.view;
                    } else {
                        form = host.findItem(itemName);	
                    }
                    if (form == null) {
                        AppLogger.logAndSend("trigger field not found: " + itemName);
                        return true;
                    }
                }
                // Each property is written only when configured: a null label or enabled flag, or
                // -1 for the three numbers, leaves it as it is.
                if (act.getLabel() != null) {
                    form.setValue(act.getLabel());
                }    
                if (act.getEnabled() != null) {
                    form.setEditable(act.getEnabled().booleanValue());
                }    
                if (act.getPreferredHeight() != -1) {
                    form.setIndent(act.getPreferredHeight());
                }    
                if (act.getTabIndex() != -1) {
                    form.setDistance(act.getTabIndex());
                }    
                if (act.getPreferredWidth() != -1) {
                    form.setFocusIndex(act.getPreferredWidth());
                }    
                // Read-only is applied after the enabled flag, so when both are set the read-only
                // setting decides editability.
                if (act.isReadOnlySet()) {
                    form.setEditable(!act.isReadOnly());
                } 
                // setText runs after setValue, so when both a label and a default value are
                // configured, the default value is written last.
                if (act.getDefaultValue() != null) {
                    form.setText(act.getDefaultValue());
                }    
                // The untrimmed title is passed as fieldName; the view chosen above decides which
                // branch runs.
                applyFieldAction(act.getAlignment(), act.getTitle(), form, false);
            }
        }
        return true;
    }

    /**
     * Translates the help text into an id through the project and opens a SyncScreen for it.
     * Without saveOp, the screen opened with mode 1 is handed to runOnUi and the call returns true
     * at once. With saveOp, it is opened with mode 0 and styled full screen, and the result is
     * true only when it neither failed nor was cancelled.
     */
    private static boolean runFormAction(ConfigItem act, boolean saveOp) {
        String findId = MapApp.project.translate(act.getHelpText());
        if (!saveOp) {
            SyncScreen fscreen = SyncScreen.open(findId, 1);
            MapApp.runOnUi(fscreen);
            return true;
        } else {
            SyncScreen screen = SyncScreen.open(findId, 0);
            MapApp.applyFullscreenStyle(screen);
            return !screen.getFailed() && !screen.getCancelRequested();
        }
    }

    /**
     * Runs the items in order until one returns false and returns the last result, so a null or
     * empty collection returns false. With three items where the second returns false, the third
     * is skipped and the result is false. onProjectUpdated and the timer interrupts run after the
     * loop on every path.
     */
    public static boolean runAllActions(ItemCollection actions, ItemState itemRef) {
        boolean result = false;
        if (actions != null) {
            for (int i = 0; i < actions.getCount(); i++) {
                ConfigItem act = actions.getItem(i);
                result = performAction(act, itemRef);
                if (!result) {    
                    break;
                }
            }
        }
        MapApp.getInstance().onProjectUpdated(itemRef);
        // An interrupt ends the timer's sleep early, and the thread then clears its field.
        if (syncThread != null) {
            syncThread.interrupt();
        }    
        if (menuThread != null) {
            menuThread.interrupt();
        }    
        return result;
    }

    /**
     * A null value becomes "", so it passes code 11 and fails code 12. A value of 42 with code 3
     * and rule name "40" compares as longs and passes, since 42 > 40.
     */
    public static boolean evaluateRule(Section rule, Object value) {
        int condIndex = rule.getIndex();
        String fval = value == null? null: value.toString();
        return compareValues(condIndex, fval == null ? "" : fval, rule.getName());
    }    

    /**
     * Hides the state, then runs the script against it. A true check result becomes false, which
     * stops the batch. A script exception is logged at info level and leaves the result true, so
     * the batch continues.
     */
    private static boolean runScriptAction(ScriptRunner script, ItemState state) {
        boolean result = true;
        if (script != null) {
            try {
                state.setVisible(false);
                if (script.runStateAndCheck(state)) {
                    result = false;
                }
            } catch (Exception op) {
                AppLogger.logInfo("scripterror " + op.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns false when there is no host or the listener isn't ready. An exception from the
     * storage operation is logged, and the result is false.
     */
    private static boolean doSaveAction(ItemState itemRef) {
        boolean result = true;
        if (itemRef.getHost() == null) {
            result = false;
        } else {
            try {
                if (!itemRef.listener.isReady()) {
                    result = false;
                } else {
                    // The outcome of the storage call is not checked; only an exception turns the
                    // result to false.
                    MapApp.runStorageOp(4, null); 
                }
            } catch (Exception err1) {
                AppLogger.logAndSend("Error in doSaveAction save2 " + err1.getMessage());
                result = false;
            }
        }
        return result;
    }


    /**
     * Runs every subsection item of the rule. Unlike runRuleForms it ignores performAction's
     * result, so a declined prompt does not stop the later items.
     */
    public static void runActionsForRule(Section rule, ItemState itemRef) {
        if (rule != null && itemRef != null && itemRef.listener != null) {
            for (int i = 0; i < rule.getSubsectionCount(); i++) {
                ConfigItem act = (ConfigItem) rule.getSubsection(i);
                performAction(act, itemRef);
            }
        }
    }

    /**
     * Marks the state disposed before the current screen is popped. Nothing happens without a
     * host. Codes 2 and 7 both use this.
     */
    private static void refreshForm(ItemState itemRef) {
        if (itemRef.getHost() != null) {
            itemRef.markDisposed();
            MapApp.getInstance().popScreen();
        }
    }

    /**
     * Parses both sides as doubles and falls back to compareStrings when either fails, so "1.5"
     * against "abc" compares as text. With numbers, code 3 on "2.5" and "10.0" fails, since 2.5 <
     * 10.
     */
    private static boolean compareDoubles(int condIndex, String ifield, String value) {
        boolean fail = false;
        double fnum = 0;
        double vnum = 0;
        boolean passed = false;
        try {
            fnum = Double.parseDouble(ifield);
            vnum = Double.parseDouble(value);
        }
        catch (Exception err) {
            fail = true;
        }
        if (fail) {
            passed = compareStrings(condIndex, ifield, value);
        } else if (condIndex == 3 && fnum > vnum) {
            passed = true;
        } else if (condIndex == 6 && fnum >= vnum) {
            passed = true;
        } else if (condIndex == 5 && fnum <= vnum) {
            passed = true;
        } else if (condIndex == 4 && fnum < vnum) {
            passed = true;
        } else if (condIndex == 1 && fnum == vnum) {
            passed = true;
        }
        return passed;
    }

    /**
     * Scans with the built-in scanner. A null scan result is never passed to the listener.
     */
    private static void scanBarcode(StringListener listener) {
        String barcode = DeviceHelper.scanBarcode();
        if (barcode != null) {
            listener.accept(barcode);
        }
    }

    /**
     * Only flags the state's current row as deleted; it stays in place. Without a current row,
     * only a log entry is written.
     */
    private static void deleteCurrentRow(ItemState itemRef) {
        Row currRow = itemRef.theme;
        if (currRow != null) {
            currRow.setDeleted(true);
        } else {
            AppLogger.logAndSend("no current row");
        }
    }

    /**
     * Works like compareDoubles for whole numbers. A value beyond the long range, such as
     * "99999999999999999999", fails to parse and is compared as text.
     */
    private static boolean compareLongs(int condIndex, String ifield, String value) {
        boolean result = false;
        boolean fail = false;
        long fnum = 0L;
        long vnum = 0L;
        try {
            fnum = Long.parseLong(ifield);
            vnum = Long.parseLong(value);
        }
        catch (Exception err) {
            fail = true;
        }
        if (fail) {
            result = compareStrings(condIndex, ifield, value);
        } else if (condIndex == 3 && fnum > vnum) {
            result = true;
        } else if (condIndex == 6 && fnum >= vnum) {
            result = true;
        } else if (condIndex == 5 && fnum <= vnum) {
            result = true;
        } else if (condIndex == 4 && fnum < vnum) {
            result = true;
        } else if (condIndex == 1 && fnum == vnum) {
            result = true;
        }
        return result;
    }

    /**
     * Compares with String.compareTo, character by character, so code 3 on "9" and "10" passes
     * because '9' sorts after '1'. Both strings must be non-null.
     */
    private static boolean compareStrings(int condIndex, String ifield, String value) {
        int cr = ifield.compareTo(value);
        return (condIndex == 3 && cr > 0
                            ||  condIndex == 6 && cr >= 0
                            || condIndex == 5 && cr <= 0
                            || condIndex == 4 && cr < 0
                            || condIndex == 1 && cr == 0);
    }
}
