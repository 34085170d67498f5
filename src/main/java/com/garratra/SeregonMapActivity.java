/*
 * Hosts the app in an LWUIT activity and links it to Android. Static helpers place calls, send
 * email and read the package info and device ID. onActivityResult turns each helper screen's reply
 * into one value for DeviceHelper.setResult. onCreate builds the temporary image paths, hands its
 * Handler to SeregonMapService, acts on a notification ID and registers a screen on/off receiver,
 * which onDestroy unregisters. onStart starts the service each time the activity becomes visible,
 * and onPause runs a MapApp storage operation before the activity leaves the foreground.
 */
package com.garratra;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import app.MapApp;
import app.MainMidlet;
import app.gps.GpsLocation;
import app.support.DeviceHelper;
import app.log.AppLogger;

import com.sun.lwuit.impl.android.LWUITActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SeregonMapActivity extends LWUITActivity
{
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired with the
     * same instance.
     */
    private BroadcastReceiver screenReceiver;
  /**
   * Created on the main thread in onCreate and copied into SeregonMapService.handler; the
   * service's own onCreate may later overwrite that copy.
   */
  private static Handler handler;
  /**
   * Fixed temporary files in the app's external files folder, rebuilt in each onCreate; the camera
   * branches of onActivityResult read images back from them.
   */
  public static String imagePath;
  public static String pngPath;
  /**
   * Cache for getAppPackageInfo; it stays null after a failed lookup, so the next call tries
   * again.
   */
  private static PackageInfo packageInfo = null;

  public SeregonMapActivity()
  {
    super();
  }

  
  /**
   * Starts ACTION_CALL for a tel: URI, so "5551234" becomes "tel:5551234". It returns silently
   * when the number or the checked static field is null, and any launch error is only printed.
   */
  public static void callNumber(String number)
  {
    if ((d == null) || (number == null))
    {
      return;
    }
    
    try
    {
      d.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  

  @Override
  public final String a() 
  {
    return "seregon.SeregonMapMidlet";
  }


	public static PackageInfo getAppPackageInfo()
	{
    if (packageInfo == null)
    {
      try
      {
        // The package name comes from this class's name, so
        // "com.garratra.SeregonMapActivity" gives "com.garratra". If the class is
        // renamed, indexOf returns -1 and substring throws.
        String clsName = SeregonMapActivity.class.getName();
        int extra = clsName.indexOf(".SeregonMapActivity");
        clsName = clsName.substring(0, extra);
        packageInfo = e_3.getPackageManager().getPackageInfo(clsName, PackageManager.GET_META_DATA);
      }
      catch(PackageManager.NameNotFoundException ex)
      {
        packageInfo = null;
      }
    }
    
		return packageInfo;         
	}


  /**
   * Offers a chooser of apps that handle message/rfc822, with the address as the sole recipient.
   * EXTRA_EMAIL takes a String array, hence the one-element array. No subject or body is set.
   */
  public static void sendEmail(String emailAddress)
  {
    if ((d == null) || (emailAddress == null))
    {
      return;
    }

    String [] destEmail = new String[1];
    destEmail[0] = emailAddress;

    Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("message/rfc822");
    i.putExtra(android.content.Intent.EXTRA_EMAIL, destEmail);

    try
    {
      d.startActivity(Intent.createChooser(i, "Send mail..."));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Returns ANDROID_ID from the secure settings only while MapApp.hasSettings() is false; once it
   * is true the result is null.
   */
  public static String getAndroidId()
  {
    if (!MapApp.hasSettings())
    {
      return Settings.Secure.getString(e_3.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    else
    {
      return null;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.a(savedInstanceState);

    handler = new Handler();

    // Both paths sit in the app-specific folder on external storage; for package p the JPEG path
    // is <storage>/Android/data/p/files/tmpImage.jpg.
    imagePath =
    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() +
    "/files/tmpImage.jpg";

    pngPath =
    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() +
    "/files/tmpImage.png";

    
    SeregonMapService.handler = handler;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    SeregonMapActivity.c_3 = MainMidlet.getInstance();

    Intent activityIntent = this.getIntent();
    int notificationCommand = activityIntent.getIntExtra("NotificationID", 0);


    // On a fresh launch this notification ID only marks a sync as pending; onNewIntent handles the
    // same ID by showing the version dialog instead.
    if (notificationCommand == 1238)
    {
      MapApp.markSyncPending();
    }

    // Screen on/off broadcasts reach only receivers registered in code, so this registration
    // cannot move to the manifest.
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF); 
    screenReceiver = new ScreenReceiver();
    registerReceiver(screenReceiver, filter);

  }

  @Override
  protected void onStart()
  {
    // The service keeps syncs and timers going while no activity is shown. MainMidlet starts
    // MapApp once, whichever of the two starts first.
    startService(new Intent(this, SeregonMapService.class));
    super.onStart();
  }

  @Override
  protected void onDestroy()
  {
    unregisterReceiver(screenReceiver);
    super.onDestroy();
  }

    @Override
  protected void onPause()
  {
    MapApp.runStorageOp(10, null);
    super.onPause();
  }


  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    int notificationCommand = intent.getIntExtra("NotificationID", 0);
    Log.i("Activity", "onNewIntent NotifacationId: " + notificationCommand);
    if (notificationCommand == 1238)
    {
      MapApp.getInstance().showVersionDialog();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Each known request code passes exactly one value to DeviceHelper.setResult: the extra on
    // RESULT_OK, otherwise null.
    switch (requestCode)
    {
      case 1236:
      {//browser
        Object mLSMidletResult = null;
        if (resultCode == RESULT_OK)
        {
          mLSMidletResult = data.getStringExtra("BrowserResult");
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }
      case 1239:
      {//file browser
        Object mLSMidletResult = null;
        if (resultCode == RESULT_OK)
        {
          mLSMidletResult = data.getStringExtra("FileBrowserResult");
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }

      case 1240:
      {//camera
        Object mLSMidletResult = null;
        if (resultCode == RESULT_OK)
        {
          // The camera wrote its picture to imagePath. The picture is inserted into the media
          // store, its stored path is read back from the DATA column, and that file is loaded into
          // memory.
          File f = new File(imagePath);
          Uri parseUri = null;

          try
          {
            parseUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
          }
          catch(Exception ex)
          {
            // insertImage gives null when the store takes no image; no picture is handed on then.
            Log.i("Activity", "Error in parseUri" + ex.getMessage()); 
          }


          FileInputStream fis = null;
          byte [] fileContent = null;
          try
          {
            // Any failure from here on, including a null parseUri, is caught below and leaves
            // fileContent null.
            Cursor cur = getContentResolver().query(parseUri, null, null, null, null);
            String fileName;
            try
            {
              cur.moveToFirst();
              fileName = cur.getString(
              cur.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            finally
            {
              cur.close();
            }
            fis = new FileInputStream(fileName);
            BufferedInputStream bis = new BufferedInputStream(fis);
            fileContent = new byte[bis.available()];
            bis.read(fileContent);
          }
          catch (Exception ex)
          {
            Log.i("Activity", "Error reading file: " + ex.getMessage());
          }
          finally
          {
            // The stream is closed on success and failure alike; a failed close is only logged.
            if (fis != null)
            {
              try
              {
                fis.close();
              }
              catch (IOException ex)
              {
                Log.i("Activity", "Error closing file: " + ex.getMessage());
              }
            }
          }
          mLSMidletResult = fileContent;
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }
      case 1241:
      {//reverse geocoder
        Object mLSMidletResult = null;
        int addrSelType = -1;

        // Only this branch allows null data. Cancel or any type other than 1 or 2 gives null.
        if (data != null && resultCode == RESULT_OK)
        {
          addrSelType = data.getIntExtra("GeocodeSelectionType", -1);

        }

        // Type 1 builds a location from latitude and longitude with the other values zero; type 2
        // builds one from the five address fields. Both sets of keys match those written by
        // GeoCodeSelectionScreen.finishWithResult.
        if (addrSelType == 1)
        {
          double lat = data.getDoubleExtra("GeocodeResultLatitude", 0.0);
          double lon = data.getDoubleExtra("GeocodeResultLongitude", 0.0);
          GpsLocation loc = new GpsLocation(lat, lon, 0, 0, 0, 0, 0);

          mLSMidletResult = loc;
        }
        else if (addrSelType == 2)
        {
          String street = data.getStringExtra("GeocodeResultStreet");
          String city = data.getStringExtra("GeocodeResultCity");
          String prov = data.getStringExtra("GeocodeResultProv");
          String zip = data.getStringExtra("GeocodeResultPostal");
          String country = data.getStringExtra("GeocodeResultCountry");

          GpsLocation loc = new GpsLocation(street, city, prov, zip, country);
          mLSMidletResult = loc;
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }

      //PNG CAMERA result/////////////
      case 1242:
      {
        Object mLSMidletResult = null;

        if (resultCode == RESULT_OK)
        {
          String cameraImageFileName = SeregonMapActivity.pngPath;
          File imageFile = new File(cameraImageFileName);
          // Unlike request 1240, the PNG is read straight from pngPath without going through the
          // media store.
          mLSMidletResult = DeviceHelper.readFileBytes(imageFile);
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }

      //Normal/barcode scanner only
      case 1234:
      case 1243:
      case 1244:
      {
        // All three request codes read the same SCAN_RESULT extra.
        Object mLSMidletResult = null;

        if (resultCode == RESULT_OK)
        {
          mLSMidletResult = data.getStringExtra("SCAN_RESULT");
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }

      //Text input dialog
      case 1235:
      {
        Object mLSMidletResult = null;

        if (resultCode == RESULT_OK)
        {
          mLSMidletResult = data.getStringExtra("TextInputResult");
        }
        DeviceHelper.setResult(mLSMidletResult);
        break;
      }
      
      default:
        // Unknown codes are only logged and sent on; DeviceHelper.setResult is not called for
        // them.
        AppLogger.logAndSend("Unknown requestcode in activityResult request:" + requestCode + " result: " + resultCode + " data: " + (data != null ? data.toString() : "null"));
        break;
     }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }
}
