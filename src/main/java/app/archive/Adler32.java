/*
 * Keeps an Adler-32 sum in the inherited value field, with the byte sum in the low 16 bits and the
 * running sum of those sums in the high 16 bits. reset starts them at 1 and 0.
 */
package app.archive;

/** Computes a running Adler-32 checksum for a stream of data.
*/

public final class Adler32 extends Checksum {




  public Adler32() {
    reset();
  }

  @Override
  public final void update( byte b  ) {
    update( new byte[]{ b }, 1 );
  }

  @Override
  public final void update( int b  ) {
    update( ( byte) ( b & 0xff ) );
  }

  @Override
  public final void update(byte[] buf, int length) {

     long sum1 = value  & 0xffff  ;
     long sum2 = (value >> 16)  & 0xffff ;

     // Example: after reset, the byte 97 gives sum1 98 and sum2 98, so value becomes 0x00620062;
     // both sums stay below 65521.
     for(int i = 0; i < length + 0; i++)  {
            int next = buf[i] & 0xff ;
            sum1 = (sum1 + next) %  65521 ;
            sum2 = (sum2 + sum1) %  65521  ;
        }
        value = (sum2 << 16) | sum1;
        count += length;
  }

  public final void reset() {
    value =  1 ;
    count = 0;
  }

}
