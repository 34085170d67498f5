/*
 * Applies a parsed query result to a table, optionally clearing it first, and runs as a Runnable,
 * so any exception is stored in the first slot of a shared array rather than thrown. When the
 * query spans several chunks and the table is writable, chunks 1 to size minus one are each
 * decompressed from the session's blob store, parsed and applied before the query itself. The same
 * shared vectors and buffers are passed unchanged to each applyUpdates call.
 */
package app.database;

import app.actions.MenuFactory;
import app.archive.Archive;
import app.data.model.TableInfo;
import app.data.xml.XmlParser;
import app.forms.SyncScreen;
import app.sync.SyncChanges;

import java.util.Vector;

final class RowFetchTask implements Runnable {
 private DataTable owner;
 private boolean reload;
 private TableInfo query;
 private Archive session;
 private XmlParser reader;
 private Vector rows;
 private StringBuffer output;
 private boolean firstPage;
 private SyncChanges listener;
 private DocumentRef callback;
 private Vector results;
 private Vector extras;
 private Exception[] failures;

 /**
  * failures needs at least one slot, where an exception from run is stored.
  */
 RowFetchTask(DataTable owner, boolean reload, TableInfo query, Archive session, XmlParser reader, Vector rows, StringBuffer output, SyncChanges listener, DocumentRef callback, Vector results, Vector extras, Exception[] failures) {
  this.owner = owner;
  this.reload = reload;
  this.query = query;
  this.session = session;
  this.reader = reader;
  this.rows = rows;
  this.output = output;
  // firstPage starts true and is not changed here, so each applyUpdates call receives true.
  this.firstPage = true;
  this.listener = listener;
  this.callback = callback;
  this.results = results;
  this.extras = extras;
  this.failures = failures;
 }

 @Override
 public final void run() {
  try {
   if (this.reload) {
    this.owner.clear();
   }

   // A chunk size of 0 or 1 means a single part, and a read-only table skips the extra chunks
   // entirely.
   if (this.query.getChunkSize() > 1 && !this.owner.isReadOnly()) {
    // further chunks are kept in the session's blobs under the name followed by the chunk number
    for(int chunk = 1; chunk < this.query.getChunkSize(); ++chunk) {
     SyncScreen.appendLogLater(MenuFactory.getLoading() + ": " + this.query.getName() + " " + chunk + " of " + this.query.getChunkSize());
     String key = this.query.getName() + chunk;

     // For example a query named "orders" with chunk size 3 reads the keys "orders1" and
     // "orders2"; each blob is removed once loaded, so it is not kept after use.
     byte[] data = (byte[])this.session.getBlobs().get(key);
     this.session.loadCompressed(data);
     this.session.getBlobs().remove(key);
     TableInfo chunkInfo = this.reader.parse2(this.session.getContent());
     this.owner.applyUpdates(chunkInfo, this.rows, this.output, this.firstPage, this.listener, this.session, this.callback, this.results, this.extras);
    }

    // Clears the decompressed text left by the last chunk once all chunks are applied.
    this.session.setContent((String)null);
   }

   this.owner.applyUpdates(this.query, this.rows, this.output, this.firstPage, this.listener, this.session, this.callback, this.results, this.extras);
  } catch (Exception e) {
   this.failures[0] = e;
  }
 }
}
