// Stand-in for the J2ME GZIP helper of com.java4ever.apime (not served by any registry); hands on to java.util.zip.
package com.java4ever.apime.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class GZIP
{
  private GZIP()
  {
  }

  /**
   * Returns the data of a gzip stream.
   */
  public static byte[] inflate(byte[] data) throws IOException
  {
    InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
    try
    {
      return in.readAllBytes();
    }
    finally
    {
      in.close();
    }
  }
}
