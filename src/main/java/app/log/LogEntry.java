package app.log;

import app.MapApp;
import app.support.HttpClientHelper;
import app.support.NetworkStatus;
import app.ui.DateFormatter;

import java.io.IOException;
import java.util.Date;

/**
 * A log message with the time it was created.
 */
final class LogEntry {

    private String message;
    private Date time;

    private static DateFormatter formatter = null;

    LogEntry(String msg, Date date)
    {
        message = msg;
        time = date;
    }

    public final boolean sendTo(String server) {
        // Offline counts as a failed send, so drainTo stops at this entry and keeps it and the
        // ones after it for the next send.
        if (!NetworkStatus.isNetworkConnected())
            return false;

        boolean success = false;
        try {
            String msg = UrlUtils.escape(message);
            HttpClientHelper http = HttpClientHelper.getInstance();
            // Time is sent as epoch milliseconds; the message is escaped first because it goes
            // into the query string.
            String url = server + "/Admin?req=sendlog&PIN=" + MapApp.getPinCode() + "&DATE=" + time.getTime() + "&MSG=" + msg;
            http.get(url);
            // Success means only that get returned without throwing; the response is not
            // inspected.
            success = true;
        } catch (IOException e) {
            System.err.println(e.toString());
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        return success;
    }

    public final String toString(){
        if (formatter == null)
            formatter = new DateFormatter ("hh:mm:ss.SSS");
        String logMessage = formatter.formatMillis(time.getTime());
        logMessage+=":"+message;
        return logMessage;
    }
}
