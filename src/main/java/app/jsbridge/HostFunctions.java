/*
 * Resolves script property names to members built by ListenerBinding. A name maps either to a
 * function object wrapping one of this package's handlers, or to a typed value (int, long, string,
 * boolean or enum). Typed values are read from MapApp, the project, DeviceHelper or NetworkStatus
 * at the moment of lookup and are paired with a setter handler, or with null when read-only. No
 * state is kept between lookups, so each access builds fresh bindings and reports current values.
 * Names that match nothing yield null.
 */
package app.jsbridge;

import app.MapApp;
import listeners.ListenerBinding;
import app.support.DeviceHelper;
import app.support.NetworkStatus;
import lua.bridge.Indexable;
import lua.bridge.Member;

/**
 * Exposes application and device functions and properties to scripts.
 */
public final class HostFunctions implements Indexable
{
    
    /**
     * Members are reached by name only; index lookup always returns null.
     */
    @Override
    public final Member memberAt(int index) {
        return null;
    }
    
    /**
     * Returns a fixed comma-separated string naming a few members. memberNamed does not consult
     * it, so it does not limit which names resolve.
     */
    @Override
    public final String typeName() {
        return "username,pin,loggedOnUserData";
    }
    
    /**
     * Tests the name against each literal in turn with equals, so matching is case-sensitive and
     * the first match wins. A null name throws NullPointerException at the first comparison.
     */
    @Override
    public final lua.bridge.Member memberNamed(String name)
    {
        // Function handlers receive the name so their error messages can include it. Value members
        // take the current value and a setter; a null setter marks a read-only member such as pin,
        // connected, idleTime, deviceType or a version string. Some names share a source:
        // connected and hasConnectivity both read NetworkStatus.isNetworkConnected(), and
        // applicationVer and projectVer both read the project's getName().
        if (name.equals("debug"))
            return ListenerBinding.objectValue(name, new DebugHandler(name));
        else if (name.equals("error"))
            return ListenerBinding.objectValue(name, new ErrorLogHandler(name));
        else if (name.equals("startGPS"))
            return ListenerBinding.objectValue(name, new StartServiceCommand(name));
        else if (name.equals("stopGPS"))
            return ListenerBinding.objectValue(name, new StopServiceCommand(name));
        else if (name.equals("GPSReadInterval"))
            return ListenerBinding.intValue(name, MapApp.project.getGpsReadInterval(), new SetServiceCommand(name));
        else if (name.equals("GPSMode"))
            return ListenerBinding.intValue(name, MapApp.project.getGpsMode(), new SetLevelCommand());
        else if (name.equals("getGPSStatus"))
            return ListenerBinding.objectValue(name, new GetServiceStateCommand(name));
        else if (name.equals("username"))
            return ListenerBinding.stringValue(name, MapApp.project.getSearchText(), new SetTextCommand());
        else if (name.equals("password"))
            return ListenerBinding.stringValue(name, MapApp.project.getSearchResult(), new SetTitleCommand());
        else if (name.equals("pin"))
            return ListenerBinding.stringValue(name, MapApp.project.getSettingsData(), null);
        else if (name.equals("loggedOnUserData"))
            return ListenerBinding.enumValue(name, MapApp.getCurrentProject(), new LoggedOnUserDataHandler());
        else if (name.equals("appExit"))
            return ListenerBinding.objectValue(name, new AppExitHandler(name));
        else if (name.equals("showProgressScreen"))
            return ListenerBinding.objectValue(name, new ShowProgressScreenHandler(name));
        else if (name.equals("showProgressScreenModal"))
            return ListenerBinding.objectValue(name, new ShowProgressScreenModalHandler(name));
        else if (name.equals("updateProgress"))
            return ListenerBinding.objectValue(name, new UpdateProgressHandler(name));
        else if (name.equals("closeProgressScreen"))
            return ListenerBinding.objectValue(name, new CloseProgressScreenHandler(name));
        else if (name.equals("chargeCreditCard"))
            return ListenerBinding.objectValue(name, new ChargeCreditCardHandler(name));
        else if (name.equals("htmlEncode"))
            return ListenerBinding.objectValue(name, new HtmlEncodeHandler(name));
        else if (name.equals("alert"))
            return ListenerBinding.objectValue(name, new AlertHandler(name));
        else if (name.equals("ask"))
            return ListenerBinding.objectValue(name, new AskHandler(name));
        else if (name.equals("yesnocancel"))
            return ListenerBinding.objectValue(name, new YesNoCancelHandler(name));
        else if (name.equals("persist"))
            return ListenerBinding.objectValue(name, new PersistHandler(name));
        else if (name.equals("setNotification"))
            return ListenerBinding.objectValue(name, new SetNotificationHandler(name));
        else if (name.equals("restore"))
            return ListenerBinding.objectValue(name, new RestoreHandler(name));
        else if (name.equals("showHtml"))
            return ListenerBinding.objectValue(name, new ShowTextCommand(name));
        else if (name.equals("showImage"))
            return ListenerBinding.objectValue(name, new ResetDisplayCommand(name));
        else if (name.equals("showImageUrl"))
            return ListenerBinding.objectValue(name, new ExecuteCommand(name));
        else if (name.equals("showImages"))
            return ListenerBinding.objectValue(name, new CollectBytesCommand(name));
        else if (name.equals("resetAppData"))
            return ListenerBinding.objectValue(name, new SendCommand(name));
        else if (name.equals("connected"))
            return ListenerBinding.booleanValue(name, NetworkStatus.isNetworkConnected(), null);
        else if (name.equals("idleTime"))
            return ListenerBinding.longValue(name, MapApp.getStartTime(), null);
        else if (name.equals("idleTimeout")) {
            // The project's timeout in milliseconds is exposed in whole minutes by integer
            // division. For example, 300000 gives 5, 90000 gives 1, and a zero or negative timeout
            // is reported as 0.
            long idleTimeout = MapApp.project.getTimeoutMillis();
            if (idleTimeout > 0) 
                idleTimeout = idleTimeout / 60000; //Convert to minutes.
            else
                idleTimeout = 0;
            // Writes go through SetTimeoutCommand. The value scripts read is the converted minute
            // count, computed anew on each lookup.
            return ListenerBinding.longValue(name, idleTimeout, new SetTimeoutCommand());
        } else if (name.equals("errorIconBGColor"))
            return ListenerBinding.intValue(name, MapApp.project.getColorCode(), new PushCommand());
        else if (name.equals("startupArgs")) 
            return ListenerBinding.objectValue(name, new IterateCommand(name));
        else if (name.equals("requestBackground")) 
            return ListenerBinding.objectValue(name, new ResetCommand(name));
        else if (name.equals("requestForeground")) 
            return ListenerBinding.objectValue(name, new NoOpCommand(name));
        else if (name.equals("hasConnectivity"))
            return ListenerBinding.booleanValue(name, NetworkStatus.isNetworkConnected(), null);
        else if (name.equals("sendSMS"))
            return ListenerBinding.objectValue(name, new SendSmsCommand(name));
        else if (name.equals("deviceType"))
            return ListenerBinding.stringValue(name, DeviceHelper.getPlatformName(), null);
        else if (name.equals("ring"))
            return ListenerBinding.objectValue(name, new GetStatusCommand(name));
        else if (name.equals("vibrate"))
            return ListenerBinding.objectValue(name, new HideFormCommand(name));
        else if (name.equals("deviceOSVer"))
            return ListenerBinding.stringValue(name, MapApp.getInstallTime(), null);
        else if (name.equals("applicationVer"))
            return ListenerBinding.stringValue(name, MapApp.project.getName(), null);
        else if (name.equals("projectVer"))
            return ListenerBinding.stringValue(name, MapApp.project.getName(), null);
        else if (name.equals("hostProjectVer"))
            return ListenerBinding.stringValue(name, MapApp.project.getTheme(), null);
        else if (name.equals("runtimeVer"))
            return ListenerBinding.stringValue(name, MapApp.version, null);
        else if (name.equals("hostRuntimeVer"))
            return ListenerBinding.stringValue(name, MapApp.project.getTitle(), null);
        else if (name.equals("reloadProject"))
            return ListenerBinding.objectValue(name, new RunLaterCommand());
        else if (name.equals("reloadRuntime")) 
            return ListenerBinding.objectValue(name, new ToggleCommand());        
        else if (name.equals("language"))
            return ListenerBinding.stringValue(name, DeviceHelper.getLanguage(), new SetValueCommand());        
        else if (name.equals("pushRegister")) 
            return ListenerBinding.objectValue(name, new PushRegisterCommand());
        else if (name.equals("pushUnregister")) 
            return ListenerBinding.objectValue(name, new PushUnregisterCommand());
        else if (name.equals("sendAppMsg"))
            return ListenerBinding.objectValue(name, new SendAppMessageCommand(name));
        else if (name.equals("launchApplication"))
            return ListenerBinding.objectValue(name, new LaunchAppCommand(name));
        else if (name.equals("getTimezone")) {
            // GetTimeZoneCommand, like RunLaterCommand, ToggleCommand and the push handlers above,
            // is built without the member name, unlike most function handlers here.
            return ListenerBinding.objectValue(name, new GetTimeZoneCommand());
        } else if (name.equals("setShowVirtualKeyboard")) {
            return ListenerBinding.objectValue(name, new LogCommand(name));
        } else if (name.equals("isVirtualKeyboardShowing")) {
            return ListenerBinding.objectValue(name, new GetDeviceInfoCommand());
        } else if (name.equals("setMaxGeocodeResults")) {
            // This member reads as a boolean that is false on every lookup; assignments go to
            // SetIndexCommand.
            return ListenerBinding.booleanValue(name, false,
                    new SetIndexCommand());
        } else if (name.equals("phoneNumber")) {
            // The phone number is read from DeviceHelper at lookup and has no setter.
            return ListenerBinding.stringValue(name,
                    DeviceHelper.getPhoneNumber(), null);
        }
        // Any name not matched above, including one that differs only in case, resolves to null.
        return null;
    }
  
}
