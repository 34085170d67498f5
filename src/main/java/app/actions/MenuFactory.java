/*
 * Pairs an action list with a cache that keeps one script runner per action, and offers static
 * accessors for localized menu and status strings. getMenuItem builds a runner the first time an
 * action with a command is requested and returns that same instance afterwards. getCount and
 * getStrings read the wrapped list.
 */
package app.actions;

import app.expr.ScriptRunner;
import app.form.Action;
import app.form.ActionList;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Hashtable;

/**
 * Holds the action list and a per-action cache of script runners. The static getters read
 * localized strings through SeregonMapActivity.d, so they throw NullPointerException before
 * that instance is set.
 */
public final class MenuFactory
{
    private ActionList strings;
    private Hashtable cache;

    /**
     * Leaves both fields null, so getCount returns 0 and getMenuItem creates the cache on first
     * use.
     */
    public MenuFactory() {
    }

    public MenuFactory(ActionList strings) {
	    cache = new Hashtable();
        this.strings = strings;
    }

	/**
	 * Each getter looks the resource up again on every call, and nothing is cached.
	 */
	public static String getAbout() {
		return SeregonMapActivity.d.getString(R.string.About);
	}

	public static String getNewVersion() {
		return SeregonMapActivity.d.getString(R.string.ANewVersion);
	}

	public static String getCancel() {
		return SeregonMapActivity.d.getString(R.string.Cancel);
	}

	public static String getDebugMode() {
		return SeregonMapActivity.d.getString(R.string.DebugMode);
	}

	public static String getError() {
		return SeregonMapActivity.d.getString(R.string.Error);
	}

	public static String getSynchTerminated() {
		return SeregonMapActivity.d.getString(R.string.ErrorInSynchSynchingWillBeTerminated);
	}

	public static String getUnauthError() {
		return SeregonMapActivity.d.getString(R.string.errorinuserunauth);
	}

	public static String getAppLoadFailed() {
		return SeregonMapActivity.d.getString(R.string.Failedtoloadapplication);
	}

	public static String getOn() {
		return SeregonMapActivity.d.getString(R.string.on);
	}

	public static String getIsAvailable() {
		return SeregonMapActivity.d.getString(R.string.isavailable);
	}

	public static String getLoad() {
		return SeregonMapActivity.d.getString(R.string.Load);
	}

	public static String getLoading() {
		return SeregonMapActivity.d.getString(R.string.Loading);
	}

	public static String getOf() {
		return SeregonMapActivity.d.getString(R.string.of);
	}

	public static String getOk() {
		return SeregonMapActivity.d.getString(R.string.Ok);
	}

	public static String getReload() {
		return SeregonMapActivity.d.getString(R.string.Reload);
	}

	public static String getRemoveAllApps() {
		return SeregonMapActivity.d.getString(R.string.RemoveAllApps);
	}

	public static String getServer() {
		return SeregonMapActivity.d.getString(R.string.Server);
	}

	public static String getSetup() {
		return SeregonMapActivity.d.getString(R.string.Setup);
	}

	public static String getSetupScreen() {
		return SeregonMapActivity.d.getString(R.string.SetupScreen);
	}

	public static String getSynchAll() {
		return SeregonMapActivity.d.getString(R.string.SynchAll);
	}

	public static String getSynchStatus() {
		return SeregonMapActivity.d.getString(R.string.SynchStatus);
	}

	public static String getUncaughtSynchError() {
		return SeregonMapActivity.d.getString(R.string.Uncaughtexceptionduringsynch);
	}

	public static String getUpdate() {
		return SeregonMapActivity.d.getString(R.string.Update);
	}

	public static String getOperators() {
		return SeregonMapActivity.d.getString(R.string.Operators);
	}

	public final ActionList getStrings() {
		return strings;
	}

	// one cached runner per action with a non-empty command
	public final ScriptRunner getMenuItem(Action a) {
		// Returns null when the action's command is null or empty, without touching the cache.
		// Otherwise the action is the Hashtable key, so lookups rely on Action's equals and
		// hashCode, and two equal actions share one runner. The action itself must be non-null
		// because getCommand is called first.
		ScriptRunner code = null;
		if ((a.getCommand() != null) && (!a.getCommand().isEmpty()))
		{
			if (cache == null)
				cache = new Hashtable();
			if (!cache.containsKey(a))
			{
				// Built from the command text with the fixed second argument "beforeshowmenu".
				// Only containsKey is checked, so a cached runner is not rebuilt if the action's
				// command changes later.
				code = new ScriptRunner(a.getCommand(), "beforeshowmenu");
				cache.put(a, code);
			}
			else
			{
				code = (ScriptRunner) cache.get(a);
			}
		}
		return code;
	}
	
	public final int getCount() {
		return strings==null?0:strings.getCount();
	}
}
