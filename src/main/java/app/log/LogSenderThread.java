/*
 * Background thread that drains history and then recent to the host it was given, skipping any
 * buffer that is absent or empty. An exception thrown while draining ends the sync screen as
 * unsuccessful, with the error text.
 */
package app.log;

import app.forms.SyncScreen;

/**
 * Sends the buffered log entries to the given host.
 */
 final class LogSenderThread extends Thread{

    private String message;

    LogSenderThread(String host){
        message = host;
    }
    public final void run(){
        try {
            if (AppLogger.history != null  && !AppLogger.history.isEmpty())
                AppLogger.history.drainTo (message);

            if (AppLogger.recent!= null && !AppLogger.recent.isEmpty())
                AppLogger.recent.drainTo (message);
        } catch (Exception e){
            SyncScreen.finish( false, "Error sending debuglogs " + e.getMessage());
        }
    }
}
