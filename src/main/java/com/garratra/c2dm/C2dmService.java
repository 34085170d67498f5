package com.garratra.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.MapApp;
import app.database.AppData;
import app.log.AppLogger;
import app.support.HttpClientHelper;
import app.support.HttpResult;

import com.garratra.SeregonMapActivity;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Vector;

/**
 * Singleton to manage message state for Push notifications using C2DM
 */
public final class C2dmService extends Thread
{
	/**
	 * for doing work in thread
	 */
	private Vector messageQueue = new Vector();
	/**
	 * Guards messageQueue and is the monitor the worker waits on; enqueue notifies it.
	 */
	private Object lock = new Object();
	/**
	 * Seconds the worker waits after each pass; 0 means wait until notified.
	 */
	private int timeoutSecs = 0;
	/**
	 * Read at construction, so SeregonMapActivity.e_3 must be set before the first
	 * getInstance call.
	 */
	private Context context = SeregonMapActivity.e_3;
	/**
	 * Saved under "C2DM_STATE" by setState, so a new instance resumes at the same step.
	 */
	private int state = STATE_INITIAL;

	// C2DM
	// ================================================

	/**
	 * single instance
	 */
	private static C2dmService instance = null;
	/**
	 * Set by start before the thread runs; only ACTION_CLEANUP clears it.
	 */
	private boolean running;

	/**
	 * loads the saved state
	 */
	public C2dmService()
	{
		try
		{
			String stateStr = getPreference(context, "C2DM_STATE");
			if (stateStr != null)
			{
				// A non-numeric saved value throws, is logged, and the state stays STATE_INITIAL.
				state = Integer.parseInt(stateStr);
			}
		}
		catch (Exception e)
		{
			String msg = "Error getting C2DM state: " + e;
			Log.e("c2dm", msg);
			AppLogger.logAndSend(msg);
		}
	}

	/**
	 * ensure started
	 */
	public static C2dmService getInstance()
	{
		// The first caller creates the instance and starts its thread; after ACTION_CLEANUP clears
		// instance, the next call builds a fresh one.
		if (instance == null)
		{
			instance = new C2dmService();
			//start thread
			instance.start();
		}
		return instance;
	}

	// C2DM UTILITIES
	// ------------------


	private static String getPreference(Context context, String name)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(name, null);
	}

	private void setState(int state)
	{
		this.state = state;
		savePreference(context, "C2DM_STATE", Integer.toString(this.state));
	}

	private static void savePreference(Context context, String name, String stringVal)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(name, stringVal);
		// commit writes synchronously, so the value is stored before the worker continues.
		edit.commit();
	}

	/**
	 * Send the registration ID to the host, associated with the PIN
	 */
	private static boolean sendRegistrationToHost(String registrationId)
	{
		String pin = MapApp.getPinCode();
		InputStream c2dmStream = null;
		boolean regOk = false;
		try
		{
			//send registration
			HttpClientHelper client = HttpClientHelper.getInstance();
			String localUrl = MapApp.project.getSettingsName() + "/NotifyData?";
			localUrl += "DEVICES=" + pin + "&C2DMREG=" + registrationId;

			HttpResult getC2DM = client.get(localUrl);
			Log.d("c2dm", "sendReg return code ok");

			c2dmStream = getC2DM.getContent2();
			byte[] responseData = AppData.readAll(c2dmStream);
			c2dmStream.close();
			String responseString = new String(responseData, 0, responseData.length);
			// Only a body starting with "ok" counts as success; request or read errors also return
			// false.
			if (responseString.startsWith("ok"))
			{
				regOk = true;
				Log.d("c2dm", "sendReg ok");
			}
			else
			{
				Log.d("c2dm", "sendReg error: " + responseString);
			}
		}
		catch (Exception e)
		{
			Log.e("c2dm", "sendReg to host error: " + e);
		}
		finally
		{
			if (c2dmStream != null)
			{
				try
				{
					c2dmStream.close();
				}
				catch (Exception e)
				{

				}
			}
		}
		return regOk;
	}

	// C2DM SPECIFIC STATE
	// =============================
	private static final int STATE_INITIAL = 1;
	/**
	 * Normal flow is INITIAL, REG_C2DM, optionally REG_HOST, then READY.
	 */
	private static final int STATE_REG_C2DM = 2;
	private static final int STATE_REG_HOST = 3;
	private static final int STATE_READY = 4;

	// C2DM SPECIFIC ACTIONS
	// =============================
	private static final int ACTION_INIT = 101;
	private static final int ACTION_CLEANUP = 102;
	private static final int ACTION_C2DM_REGISTRATION = 103;
	private static final int ACTION_C2DM_REGISTRATION_ERROR = 104;
	private static final int ACTION_C2DM_UNREGISTER = 105;
	private static final int ACTION_C2DM_MESSAGE = 106;
	/**
	 * Queued by setTimeout; in any state but REG_HOST it is logged as invalid.
	 */
	private static final int ACTION_HOST_RETRY = 107;

	// STATE MACHINE
	// ==================

	/**
	 * set host timeout
	 *
	 * @param timeoutSecs seconds, capped at 600
	 */
	private void setTimeout(int timeoutSecs)
	{
		// Example: 30, 60, 120, 240, 480, then 960 is capped to 600, so retries settle at ten
		// minutes.
		if (timeoutSecs > 600)
		{
			C2dmService.this.timeoutSecs = 600;
		}
		else
		{
			C2dmService.this.timeoutSecs = timeoutSecs;
		}

		// The retry is queued at once; the worker's wait of timeoutSecs at the end of this pass
		// supplies the delay unless another enqueue wakes it.
		if (C2dmService.this.timeoutSecs > 0)
		{
			Log.i("c2dm", "Timeout for " + C2dmService.this.timeoutSecs + " secs");
			//enqueue a timeout
			enqueue(ACTION_HOST_RETRY, null);
		}
	}

	private void logInvalidAction(int action)
	{
		String msg = "Invalid action '" + actionName(action) + "' for state '" + stateName(state) + "'";
		Log.e("c2dm", msg);
		AppLogger.logAndSend(msg);
	}

	private static String actionName(int action)
	{
		String actionName = "Unknown action: " + action;
		switch (action)
		{
			case ACTION_INIT:
				actionName = "Initialize";
				break;
			case ACTION_CLEANUP:
				actionName = "Cleanup";
				break;
			case ACTION_C2DM_REGISTRATION:
				actionName = "Handle C2DM Registration";
				break;
			case ACTION_C2DM_REGISTRATION_ERROR:
				actionName = "Handle C2DM Regisration Error";
				break;
			case ACTION_C2DM_UNREGISTER:
				actionName = "Handle C2DM Unregister";
				break;
			case ACTION_C2DM_MESSAGE:
				actionName = "Handle C2DM Message";
				break;
			case ACTION_HOST_RETRY:
				actionName = "Host Reg timeout";
				break;
		}
		return actionName;
	}

	/**
	 * get description of state
	 */
	private static String stateName(int state)
	{
		String stateName;
		switch (state)
		{
			case STATE_INITIAL:
				stateName = "Initial";
				break;
			case STATE_REG_C2DM:
				stateName = "Registering with C2DM";
				break;
			case STATE_REG_HOST:
				stateName = "Registering with Host";
				break;
			case STATE_READY:
				stateName = "Ready for Messages";
				break;
			default:
				stateName = "Unknown State";
		}
		return stateName;
	}


	// MAIN C2DM PROCESSING LOGIC
	// =================================

	/**
	 * c2dm
	 */
	public void run()
	{
		while (running)
		{
			//process a message
			int what;
			Object payload;
			synchronized (lock)
			{
				if (messageQueue.size() > 0)
				{
					C2dmMessage m = ((C2dmMessage) messageQueue.remove(0));
					what = m.what;
					payload = m.payload;
				}
				else
				{
					// -1 matches no action, so each state's else branch logs it as invalid.
					what = -1;
					payload = null;
				}
			}
			Log.i("c2dm", "State: '" + stateName(state) + "' Action: '" + actionName(what) + "'");
			// Checked before the state switch, so cleanup works in every state; it clears all
			// default shared preferences, not only the C2DM keys.
			if (what == ACTION_CLEANUP)
			{
				//stop all and clear saved preferences
				running = false;
				instance = null;
				PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
				break;
			}

			switch (state)
			{
				case STATE_INITIAL:
					if (what == ACTION_INIT)
					{
						String regKey = getPreference(context, "C2DM_REGISTRATION_KEY");
						String sender = (String) payload;
						// An empty saved key counts as no registration.
						if (regKey == null || regKey.length() == 0)
						{
							//no existing registration, register for push using C2DM
							Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
							// Service intents must name their package since Android 5.
							regIntent.setPackage("com.google.android.gsf");
							regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
							regIntent.putExtra("sender", sender);
							// The reply comes back later as ACTION_C2DM_REGISTRATION or
							// ACTION_C2DM_REGISTRATION_ERROR, handled in STATE_REG_C2DM.
							context.startService(regIntent);
							//go to next state (register for C2DM)
							setState(STATE_REG_C2DM);
						}
						else
						{
							//already have registration, send it to the host
							Log.e("c2dm", "C2DM Init and Registration already in hand");
							AppLogger.logAndSend("C2DM Init and Registration already in hand");

							//send reg to host
							if (sendRegistrationToHost(regKey))
							{
								//go to ready state
								setState(STATE_READY);
							}
							else
							{
								//try again shortly, host didn't respond...
								setState(STATE_REG_HOST);
								setTimeout(30);//try in half a minute
							}
						}
					}
					else
					{
						logInvalidAction(what);
					}
					break;
				case STATE_REG_C2DM:
					if (what == ACTION_C2DM_REGISTRATION)
					{
						String registrationId = (String) payload;
						Log.d("c2dm", "registration: " + registrationId);
						//save to preference(s)
						savePreference(context, "C2DM_REGISTRATION_KEY", registrationId);
						Log.d("c2dm", "Sending reg ID to host");

						//registration finished, send reg to host
						if (sendRegistrationToHost(registrationId))
						{
							//go to completed state
							setState(STATE_READY);
						}
						else
						{
							//go to next state, schedule call here, host didn't respond...
							setState(STATE_REG_HOST);
							setTimeout(30);//try again in half a minute
						}
					}
					else if (what == ACTION_C2DM_REGISTRATION_ERROR)
					{
						String error = (String) payload;
						String msg = "C2DM registration failed: " + error;
						Log.e("c2dm", msg);
						// The state stays STATE_REG_C2DM, so a later registration result is still
						// accepted.
						AppLogger.logAndSend(msg);
						//don't go to retry host state
					}
					else if (what == ACTION_C2DM_UNREGISTER)
					{
						Log.e("c2dm", "Unexpected C2DM un-register");
						AppLogger.logAndSend("Unexpected C2DM un-register");
					}
					else
					{
						logInvalidAction(what);
					}
					break;
				case STATE_REG_HOST:
					// ACTION_INIT restarts the delay at 30 seconds; only a timed retry doubles the
					// previous delay.
					if (what == ACTION_HOST_RETRY || what == ACTION_INIT)
					{
						//re-try host
						if (sendRegistrationToHost(getPreference(context, "C2DM_REGISTRATION_KEY")))
						{
							//go to completed state
							setState(STATE_READY);
							//remove timer
							setTimeout(0);
						}
						else
						{
							//stay in the same state (retry)
							setState(STATE_REG_HOST);
							//exponential back-off each re-try...
							int sleepDelay = 30;//try again in half a minute if not a retry
							// Example: a retry that fails after a 30-second wait schedules 60,
							// then 120, capped at 600 by setTimeout.
							if (what == ACTION_HOST_RETRY)
							{
								//back-off for next try
								sleepDelay = C2dmService.this.timeoutSecs * 2;
							}
							setTimeout(sleepDelay);
						}
					}
					else
					{
						logInvalidAction(what);
					}
					break;
				case STATE_READY:
					if (what == ACTION_C2DM_MESSAGE)
					{
						String msg = (String) payload;
						Log.d("c2dm", "Got Message: " + msg);
						try
						{
							//try and parse it
							if (msg == null) throw new Exception("null message");
							String decoded = URLDecoder.decode(msg, "UTF-8");
							// Needs exactly three &-separated pairs after decoding, such as
							// "x=A&y=B&z=C"; only the values are used and key names are not
							// checked.
							String[] params = decoded.split("&");
							if (params.length != 3)
							{
								throw new Exception("wrong number of push parameters");
							}
							String[] appNameP = params[0].split("=");
							String[] actionNameP = params[1].split("=");
							String appName = null;
							String actionName = null;
							String actionData = null;
							// A value that contains '=' splits into more than two parts and is
							// rejected.
							if (appNameP.length == 2 && actionNameP.length == 2)
							{
								appName = appNameP[1];
								actionName = actionNameP[1];
							}
							else
							{
								throw new Exception("no app or no action specified");
							}
							String[] dataP = params[2].split("=");
							// "data=" splits to a single part, so an empty or missing value leaves
							// actionData null.
							if (dataP.length == 2)
							{
								//this is optional
								actionData = dataP[1];
							}
							//call to UI thread
							MapApp.runOnUi(new PushMessageRunnable(appName, actionName, actionData));
						}
						catch (Exception e)
						{
							String pushError = "Push message error: " + e;
							Log.e("c2dm", pushError);
							AppLogger.logAndSend(pushError);
						}
					}
					else if (what == ACTION_INIT)
					{
						//Nothing
					}
					else
					{
						logInvalidAction(what);
					}
					break;
				default:
					logInvalidAction(what);
					break;
			}
			// Waits timeoutSecs seconds, or until notified when it is 0; an interrupt just starts
			// the next pass. A message queued during this pass is taken at once, unless a host
			// retry is waiting out its delay.
			synchronized (lock)
			{
				try
				{
					//wait for the next message or the timeout
					if (messageQueue.isEmpty() || timeoutSecs > 0)
						lock.wait(timeoutSecs * 1000);//in millis
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		Log.i("c2dm", "C2dm thread ending");
	}

	public void enqueue(int action, Object payload)
	{
		// Callable from any thread; messages are handled first in, first out, one per pass.
		synchronized (lock)
		{
			messageQueue.add(new C2dmMessage(action, payload));
			lock.notify();
		}
	}

	/**
	 * running is set before super.start, so the loop sees it on its first check.
	 */
	public void start()
	{
		running = true;
		super.start();
	}
}
