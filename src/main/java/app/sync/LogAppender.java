package app.sync;

import app.log.AuthException;

/*
 * Runnable that hands an auth error and its message buffer to the synchronizer.
 */
final class LogAppender implements Runnable {
  private StringBuffer logBuffer;
  private AuthException logError;

  LogAppender(StringBuffer logBuffer, AuthException logError) {
    this.logBuffer = logBuffer;
    this.logError = logError;
  }

  public final void run() {
    DataSynchronizer.appendLogonError(logBuffer, logError);
  }
}
