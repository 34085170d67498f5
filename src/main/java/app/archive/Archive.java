/*
 * Holds a text document and named binary blobs, serializes them into one checksummed stream, and
 * hands that stream out in chunks of at most 55000 bytes. The stream is built once, on the first
 * getChunkHeader or getChunkCount call, and then cached, so later content or blob changes are not
 * seen. Callers then repeat writeChunk and removeFirstChunk until getChunkCount reaches zero. read
 * parses the record layout that writeTo produces and checks each record's Adler-32 before storing
 * it or passing it to a listener.
 */
package app.archive;

import com.java4ever.apime.io.GZIP;

import app.log.LogException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public final class Archive {

  private static final int CHUNK_SIZE = 55000;

  /**
   * Named raw blobs, written as type 2 records after the content record.
   */
  private Hashtable blobs = new Hashtable();

  private String content;

  private int idCounter = 1;
  /**
   * Both stay null until buildChunks runs; chunks keeps every piece, while chunkIds loses its head
   * on each removeFirstChunk.
   */
  private Vector chunks  = null;
  private Vector chunkIds = null;


  // blob type 1 is the gzipped text content, type 2 a raw named blob
  private void writeTo(DataOutputStream out) throws IOException  {
     try {
      out.writeInt(blobs.size() + 1);
      out.writeInt( 1 );
      out.writeUTF("zip");
      byte[] bytes = content.getBytes("UTF-8");

      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream( bout );
      gzip.write(bytes, 0, bytes.length);
      gzip.finish();
      byte[] zipped = bout.toByteArray();

      out.writeInt(zipped.length);
      out.write(zipped);

      Adler32 check = new Adler32();
      check.reset();
      check.update(zipped, zipped.length);
      out.writeUTF(Long.toString(check.getValue()));

      for(Enumeration e = blobs.keys(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        byte[] blob = (byte[]) blobs.get(name);
        out.writeInt( 2 );
        out.writeUTF(name);
        out.writeInt(blob.length);
        out.write(blob);
        check = new Adler32();
        check.update(blob, blob.length);
        out.writeUTF(Long.toString(check.getValue()));
      }
      out.flush();
     }
    finally {
      if(out != null) {
        out.close();
      }
    }
  }

  private void buildChunks() throws IOException {
    if(chunks == null) {
      chunks = new Vector();
      chunkIds = new Vector();
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bout);
      writeTo(out);
      byte[] data = bout.toByteArray();
      byte[] cur = new byte[CHUNK_SIZE];
      // Starts a new chunk at each multiple of CHUNK_SIZE, sized to what remains: 120000 bytes
      // give chunks of 55000, 55000 and 10000 with ids 1, 2 and 3.
      for(int i = 0; i < data.length; i++) {
        if(i % CHUNK_SIZE == 0) {
          cur = new byte[ (data.length - i) < CHUNK_SIZE ? data.length - i : CHUNK_SIZE];
          chunks.addElement(cur);
          chunkIds.addElement(new Integer(chunkIds.size() + 1));
        }
        cur[i % CHUNK_SIZE] = data[i];
      }
    }
  }

  /**
   * Sends the chunk whose id heads chunkIds, preceded by the total chunk count, its id and its
   * length, then closes out. The id is not removed here, so removeFirstChunk must follow, and the
   * chunks must already be built.
   */
  public final Integer writeChunk(DataOutputStream out) throws IOException {
    Integer id = (Integer) chunkIds.elementAt(0);
    byte[] chunk = (byte[]) chunks.elementAt(id.intValue() - 1);
    try {
      out.writeInt(chunks.size());
      out.writeInt(id);
      out.writeInt(chunk.length);
      out.write(chunk);
      out.flush();
    }
    finally {
      if(out != null) {
        out.close();
      }
    }
    return id;
  }

  public final String  nextId() {
    return Integer.toString(idCounter++);
  }

  public final void read(DataInputStream in, ChunkListener chunkListener) throws LogException, IOException {
    int counter = in.readInt();
    int k = counter;
    // counter - k gives the 1-based record position: with 3 records the listener sees 1, 2 and 3
    // of 3.
    while(--k >= 0) {
      int blobType = in.readInt();
      String blobId = in.readUTF();
      int length = in.readInt();
      byte[] blob = readBlob(in, length);
      long check = Long.parseLong(in.readUTF());
      Adler32 adler = new Adler32();
      adler.update(blob, blob.length);
      if(check != adler.getValue()) {
        throw new LogException("CRC error in blob " + blobId);
      }
      // With a listener, verified blobs go only to it and nothing is stored here.
      if(chunkListener != null) {
        chunkListener.onChunk(blob, counter - k, counter);
      }
      else {

        if(blobType == 1) {
          loadCompressed(blob);
        }
        else if(blobType == 2) {
          putBlob(blobId, blob);
        }
      }
    }
  }

  private static byte[] readBlob(DataInputStream in, int length) throws IOException {
    if(length < 0) {
      throw new IOException("Invalid blob length " + length);
    }
    // The initial capacity is capped so that a large declared length does not allocate up front;
    // if the stream ends early, fewer bytes than declared are returned.
    ByteArrayOutputStream bout = new ByteArrayOutputStream(Math.min(length, CHUNK_SIZE));
    byte[] buf = new byte[Math.min(length, 4096)];
    while(length > 0) {
      int a = in.read(buf, 0, Math.min(buf.length, length));
      if(a <= 0) {
        break;
      }
      bout.write(buf, 0, a);
      length -= a;
    }
    return bout.toByteArray();
  }

  public final void setContent(String contents) {
    content = contents;
  }

  public final void putBlob(String name, byte[] blob) {
    blobs.put(name, blob);
  }
  
  public final void loadCompressed(byte[]blob) throws IOException  {
    byte[] bytes = GZIP.inflate(blob);
    content = new String(bytes, "UTF-8");
  }

  public final String getContent() {
    return content;
  }

  public final Hashtable getBlobs() {
    return blobs;
  }

  public final String getChunkHeader() throws IOException {
    buildChunks();
    return "CHUNKED=TRUE";
  }

  public final int getChunkCount() throws IOException {
    buildChunks();
    return chunkIds != null ? chunkIds.size() : 0;
  }

  /**
   * Drops only the id; the chunk bytes stay in chunks, so an id still indexes them as id - 1.
   */
  public final void removeFirstChunk() {
    chunkIds.removeElementAt(0);
  }

}
