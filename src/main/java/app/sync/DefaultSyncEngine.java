/*
 * Adds nothing to DataSynchronizer: the constructor passes its three arguments straight to the
 * superclass.
 */
package app.sync;

import app.database.DocumentRef;

/*
 * Default subclass implementation (wrapper).
 */
public final class DefaultSyncEngine extends DataSynchronizer {
  public DefaultSyncEngine(DocumentRef expressionCache, String message,
      boolean enableSync) {
    super(expressionCache, message, enableSync);
  }
}
