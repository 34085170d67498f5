package com.garratra;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.MainMidlet;

public class SeregonMapService extends Service
{
  public static Handler handler;
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  @Override
  public void onCreate() {
      Log.i("Service", "onCreate");
      super.onCreate();
      // When the service starts first, SeregonMapActivity.onCreate later replaces this handler with its
      // own; when the activity started it, this one replaces the activity's. Both post to the main thread.
      handler = new Handler();
      // Set before MainMidlet.getInstance(), so getAppPackageInfo and getAndroidId have e_3 when
      // the app starts from the service; when the activity started it, e_3 stays the activity,
      // which also starts other activities and shows dialogs.
      if (SeregonMapActivity.d == null)
          SeregonMapActivity.e_3=this;
      MainMidlet.getInstance();
  }
  
  @Override
  public void onStart(Intent intent, int startid) {
      Log.i("Service", "Received start id " + startid + ": " + intent);
      super.onStart(intent, startid);
      // Runs on every start command, not only the first.
      MainMidlet.getInstance().start2(false);
  }

}
