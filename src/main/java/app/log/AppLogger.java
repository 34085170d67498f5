/*
 * Collects log messages as time-stamped entries in two ring buffers, echoes them to the console
 * and, for errors, shows a debug dialog and uploads the buffered entries to a server. The buffer
 * recent exists only while logging is enabled and has 200 slots; history always exists and keeps
 * errors and info lines. logAndSend is the reporting path: it buffers the entry, writes it with a
 * dialog, picks the host and starts a LogSenderThread, which drains both buffers on its own
 * thread.
 */
package app.log;

import app.MapApp;
import app.combo.Dialog;
import app.support.DeviceHelper;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Date;

/**
 * Application logger that keeps log entries in memory, prints them and
 * sends error reports to the server.
 */
public  final class AppLogger {

    /**
     * Null while logging is disabled, so every reader and writer checks it for null first.
     */
    static LogRingBuffer recent;
    /**
     * Created at class load and replaced only by reset, so writers add to it without a null check.
     */
    static LogRingBuffer history = new LogRingBuffer();
    public  static boolean enabled = false;

    AppLogger() {
    }

    public static void reset() {
        // Keeps the enabled flag unchanged and discards every entry buffered so far in both
        // buffers.
        recent = enabled ? new LogRingBuffer(200) : null;
        history = new LogRingBuffer();
    }

    /**
     * Does nothing unless enabled; the entry goes only to recent, never to history.
     */
    public static void log(String message) {
        if (!enabled)
            return;

        try {
            if (recent != null) {
                recent.add(new LogEntry(message, new Date()));
            }
            // write to console
            write(new LogEntry(message, new Date()).toString(), false);
        } catch (Exception e) {
            System.out.println("Error in logger " + e.toString());
        }

    }

    public static void logError(String message, Exception e) {
        String msg = message + ";" + e.toString();
        logAndSend(msg);
    }

    /**
     * Console output depends only on MapApp.hasSettings(); the dialog needs sendMsg plus either
     * enabled or settings.
     */
    private static void write(String message, boolean sendMsg)
    {
        // print to console
        if (MapApp.hasSettings()) {
            String date = new Date().toString();
            String msg = date + " " + message;
            System.out.println(msg);

        }

        // show dialog
        if (sendMsg && (enabled || MapApp.hasSettings()))
        {
            // Off the event thread, the same message is posted through invokeOnUi as a
            // DebugErrorTask.
            if (MapApp.isEventThread())
                Dialog.showMessage ("debug: error "+message);
            else
                MapApp.invokeOnUi (new DebugErrorTask (message));
        }


    }

    /**
     * Replaces recent with a fresh 200-slot buffer even when logging is already enabled, so
     * earlier recent entries are dropped.
     */
    public static void setEnabled(boolean enable){
        if (enable)
            recent  = new LogRingBuffer(200);
        else
            recent  = null;

        enabled = enable;
    }
    /**
     * Unlike log, this runs whether or not logging is enabled, and the same entry object goes into
     * both buffers.
     */
    public static void logAndSend(String message)
    {
        try {

            // add entry
            LogEntry entry = new LogEntry(message, new Date());
            if (recent != null)
                recent.add ( entry );
            history.add (entry);
            // write
            write(entry.toString(),true);

            // send
            String serverUrl;
            // The host is the project's settings name, falling back to
            // DeviceHelper.getClientBuilderHost when there is no project or the name is null or
            // empty.
            String host = MapApp.project == null ? null : MapApp.project.getSettingsName();
            if (host == null || host.equals(""))
                host = DeviceHelper.getClientBuilderHost();

            serverUrl = host;
            // Goes through log, so this line is recorded only when logging is enabled.
            log("sendAll");
            // Each call starts a new sender thread; this method returns without waiting for the
            // upload.
            LogSenderThread sender = new LogSenderThread (serverUrl);
            sender.start();

        }catch (Exception e) {
            System.out.println("Error in logger " + e.toString());
        }
    }

    /**
     * Records to history and the console only: no recent entry, no dialog and no upload.
     */
    public static void recordError(String message, Exception e)
    {
        String msg = message + ";" + e.toString();
        LogEntry entry = new LogEntry(msg, new Date());
        history.add(entry);
        // write
        write(entry.toString(),false);
    }

    /**
     * The kept log lines, oldest first: recent while logging is enabled, else history.
     */
    public static String getLog() {
        LogRingBuffer kept = recent;
        return (kept != null ? kept : history).toString();
    }

    public static boolean isEnabled(){
        return enabled;
    }

    /**
     * Prints the raw message, then write prints a time-stamped copy again when settings exist; the
     * entry is stored in both buffers.
     */
    public static void logInfo(String message) {
        System.out.println(message);
        try {
            if (recent != null)
                recent.add ( new LogEntry(message,new Date()) );
            history.add (new LogEntry(message,new Date()));
            // write to console
            write(new LogEntry(message,new Date()).toString(), false);
        } catch (Exception e) {
            System.out.println("Error in logger " + e.toString());
        }
    }

    /**
     * Besides logging, this always shows the localized generic error dialog; the exception message
     * is appended to the text with no separator.
     */
    public static void reportException(String message, Exception e) {
        logInfo (message + e.getMessage());
        Dialog.showMessage(SeregonMapActivity.d.getString(R.string.anerrorhasoccurred));
    }
}
