/*
 * Receives each verified blob from Archive.read along with its 1-based position and the record
 * total.
 */
package app.archive;

import java.io.IOException;

public interface ChunkListener {
  public void onChunk(byte[] data, int counter, int total) throws IOException;
}
