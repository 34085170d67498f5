package com.garratra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.MapApp;

/**
 * Registered by SeregonMapActivity for screen on and off. Screen off marks the app idle, screen on
 * lets MapApp run the idle-timeout action when the absence was longer than the project's timeout.
 */
public class ScreenReceiver extends BroadcastReceiver {

  private static long lastEventTime = 0L;

  /**
   * The time in ms of the last screen on or off, 0 before the first one.
   */
  public static long getLastEventTime() {
    return lastEventTime;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    lastEventTime = System.currentTimeMillis();
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      MapApp.getInstance().setIdleState(false);
    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      MapApp.getInstance().setIdleState(true);
    }
  }
}
