/*
 * Runs the actions bound to a push message's action name within the document found for its app
 * name. The optional data is used as the label of a fresh ItemState, and ActionExecutor runs every
 * bound action with that state. Any failure, including a null app or action name, is logged and
 * sent through AppLogger rather than thrown.
 */
package com.garratra.c2dm;

import android.util.Log;

import app.MapApp;
import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.database.AppData;
import app.database.AppInstance;
import app.database.DocumentRef;
import app.form.ItemCollection;
import app.log.AppLogger;

/**
 * runs the actions named by a push message
 */
final class PushMessageRunnable implements Runnable
{
	private String appName, actionName, data;

	PushMessageRunnable(String appName, String actionName, String data)
	{
		this.appName = appName;
		this.actionName = actionName;
		this.data = data;
	}

	public final void run()
	{
		try
		{
			String app = appName;
			String actionName = this.actionName;
			String dataStr = data;
			if (app == null) throw new Exception("app isnull");
			if (actionName == null) throw new Exception("actionName is null");
			//now execute the specific action
			DocumentRef ref = MapApp.project.findDocument(app);
			// A document that is found still counts as not initialized unless isDirty() is true.
			if (ref == null || !ref.isDirty())
			{
				throw new Exception("App not initialized: " + app);
			}
			ItemCollection actions = ((AppData) ref.get()).config.findBinding(actionName);
			if (actions == null)
			{
				throw new Exception("actions not found for " + actionName);
			}
			//execute them

			ItemState itemState = new ItemState(null, null, AppInstance.open(((AppData) ref.get()).name), null, null);
			// The state is marked finished, and its label is the optional data, which is null when
			// the message had no data value.
			itemState.markFinished();
			itemState.setLabel(dataStr);
			ActionExecutor.runAllActions(actions, itemState);
		}
		catch (Exception e)
		{
			String pushError = "Error executing push actions: " + e;
			Log.e("c2dm", pushError);
			AppLogger.logAndSend(pushError);
		}
	}
}
