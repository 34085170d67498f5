/*
 * Base checksum holding a value and a byte count. The default int update only counts, and the
 * array update feeds each of the first len bytes through the single-byte update.
 */
package app.archive;

public abstract class Checksum {
 protected long value = 0;
 protected long count = 0;

 public final long getValue() {
  return value;
 }

 public void update( byte b  ) {
  update( b & 0xff );
 }

 public void update( int b  ) {
  count++;
 }



 public void update(byte[] buf, int len) {
  for(int i = 0; i < len + 0; i++)  {
             update(buf[i]);
         }
 }




}
