// Stand-in for the bundled ZXing barcode scanner activity (not served by any registry); it has no camera decoder of its own.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes a SCAN request, hands it to the barcode scanner app installed on the device and returns
 * its SCAN_RESULT to the caller. Without such an app the scan is cancelled.
 */
public class CaptureActivity extends Activity
{
  private static final int SCAN_REQUEST = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null)
    {
      return;
    }
    Intent scan = new Intent("com.google.zxing.client.android.SCAN");
    scan.setPackage("com.google.zxing.client.android");
    try
    {
      startActivityForResult(scan, SCAN_REQUEST);
    }
    catch (ActivityNotFoundException e)
    {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && data != null)
    {
      setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", data.getStringExtra("SCAN_RESULT")));
    }
    else
    {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
