/*
 * Runs one script, through the in-house interpreter when the source's language code is 1 and
 * through the jsbridge runner otherwise. For language 1, runState parses the source text into an
 * ErrorSink and caches it in interpreter. Later calls reuse that cache until an error clears it
 * and forces a reparse. The run methods build an ItemState or ScriptEngine, hand it to the chosen
 * runner, and then return a flag or the engine. Execution starts at __ENTRYP__ when it is defined,
 * otherwise at main, and onerror is invoked when either one fails.
 */
package app.expr;

import app.MapApp;
import app.actions.ItemState;
import app.database.WeakScriptable;
import app.form.ScriptInfo;
import app.log.AppLogger;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.EmptyStackException;

public final class ScriptRunner {
    /**
     * Parsed script cached across runs. Null means the next runState parses the source again,
     * which happens on first use and after any failure.
     */
    private ErrorSink interpreter;
    /**
     * Its getName() text is parsed as the script body, and getLanguage() picks which runner is
     * used.
     */
    private ScriptInfo source;
    /**
     * Labels log and exception messages.
     */
    private String scriptName;

    public ScriptRunner() {}

    public ScriptRunner(ScriptInfo info, String str) {
        this.interpreter = null;
        this.source = info;
        this.scriptName = str;
    }

    /**
     * Returns true when the entry function ran with no recorded errors, or when onerror ran after
     * a failure. Returns false on a parse failure, when no entry function exists, or when an error
     * is left unhandled.
     */
    private boolean runState(ScriptEngine runner) {
        try {
            Registry env = runner.getVariables();
            // Parsing happens only when nothing is cached, so a successful run leaves the parsed
            // script in place for the next call.
            if (this.interpreter == null) {
                // getBytes and InputStreamReader both use the platform default charset.
                ByteArrayInputStream buff = new ByteArrayInputStream(this.source.getName().getBytes());
                this.interpreter = new ErrorSink(new InputStreamReader(buff), AppLogger.isEnabled(), env);
                this.interpreter.parse();
                // The parser reports problems through its error field rather than by throwing, so
                // this turns them into an exception for the catch below, which clears the cache
                // and returns false.
                if (this.interpreter.error != null) {
                    throw new Exception("error in parse script " + this.scriptName + " " + this.interpreter.error);
                }
            }
        } catch (Exception err) {
            AppLogger.logAndSend("error in parse script " + this.scriptName + " " + err.getMessage());
            this.interpreter = null;
            return false;
        }
        runner.setLibrary(this.interpreter);
        try {
            // Clears the engine's status fields before evaluation. Afterwards errors is checked,
            // which catches failures the engine recorded without throwing.
            runner.failed = false;
            runner.active = false;
            runner.level = 0;
            runner.errors = null;
            // __ENTRYP__ takes precedence, and main is tried only when __ENTRYP__ is absent.
            ExprNode func = this.interpreter.findFunction("__ENTRYP__");
            if (func != null) {
                func.evaluate(runner);
                if (runner.errors != null) {
                    throw new Exception("Script error " + this.scriptName);
                }
                return true;
            }
            System.out.println("executing main");
            ExprNode func2 = this.interpreter.findFunction("main");
            // When neither entry function exists, nothing runs and the cached parse is kept.
            if (func2 == null) {
                return false;
            }
            func2.evaluate(runner);
            if (runner.errors != null) {
                throw new Exception("Script error in " + this.scriptName);
            }
            return true;
        } catch (EmptyStackException stk) {
            AppLogger.logAndSend("Script error in " + this.scriptName + "(missing parameter)" + stk.getMessage());
            this.interpreter = null;
            throw stk;
        } catch (Exception err2) {
            AppLogger.logInfo("Script error in " + this.scriptName + " " + err2.getMessage());
            try {
                // An onerror handler turns the failure into a true result. In every case the cache
                // is cleared, so the next run parses again.
                ExprNode handler = this.interpreter.findFunction("onerror");
                if (handler != null) {
                    err2.getMessage();
                    handler.evaluate(runner);
                    this.interpreter = null;
                    return true;
                }
                AppLogger.logAndSend("unhandled script error " + this.scriptName + " " + err2.getClass().getName() + " " + err2.getMessage());
                this.interpreter = null;
            } catch (Exception err4) {
                AppLogger.logAndSend("Script error in " + this.scriptName + " + error handler" + err2.getMessage());
                this.interpreter = null;
            }
            return false;
        }
    }

    /**
     * Reads the app_name string resource through the static field e_3, so that field must be set
     * before this is called.
     */
    public static String getAppName() {
        return SeregonMapActivity.e_3.getString(R.string.app_name);
    }

    /**
     * The boolean from runState is discarded, so callers inspect the returned engine to learn the
     * outcome.
     */
    public final ScriptEngine execute(WeakScriptable context) {
        ItemState state = new ItemState(null, null, context, null, null);
        ScriptEngine runner = new ScriptEngine(state);
        runState(runner);
        return runner;
    }

    public final void executeWithBuffer(StringBuffer output) {
        // The context here is the application's form set, not one supplied by the caller. Output
        // goes to the engine for language 1 and to the state's buffer otherwise.
        ItemState state = new ItemState(null, null, MapApp.getInstance().getFormSet(), null, null);
        if (this.source.getLanguage() == 1) {
            ScriptEngine runner = new ScriptEngine(state);
            runner.setOutput(output);
            runState(runner);
            return;
        }
        app.jsbridge.ScriptRunner jsRunner = new app.jsbridge.ScriptRunner(this.source);
        state.setBuffer(output);
        jsRunner.execute(state);
    }

    /**
     * For language 1 the result is the engine's cancelled flag, reset to false before the run, so
     * it is true only if the script set it. Otherwise the result is the jsbridge state's
     * visibility.
     */
    public final boolean runAndCheck() {
        if (this.source.getLanguage() == 1) {
            ScriptEngine engine = new ScriptEngine();
            engine.cancelled = false;
            runState(engine);
            return engine.isCancelled();
        }
        ItemState state = new ItemState();
        new app.jsbridge.ScriptRunner(this.source).execute(state);
        return state.isVisible();
    }

    /**
     * Makes the same choice as runAndCheck but evaluates against the caller's state.
     */
    public final boolean runStateAndCheck(ItemState state) {
        if (this.source.getLanguage() == 1) {
            ScriptEngine runner = new ScriptEngine(state);
            runState(runner);
            return runner.isCancelled();
        }
        new app.jsbridge.ScriptRunner(this.source).execute(state);
        return state.isVisible();
    }

    /**
     * Ignores the language code and always goes through the jsbridge runner's runIfIdle.
     */
    public final void dispatch(WeakScriptable context) {
        ItemState state = new ItemState(null, null, context, null, null);
        new app.jsbridge.ScriptRunner(this.source).runIfIdle(state);
    }

    /**
     * Has the same body as continueState: the runner is picked by language code and no result is
     * returned.
     */
    public final void dispatchState(ItemState state) {
        if (this.source.getLanguage() == 1) {
            runState(new ScriptEngine(state));
        } else {
            new app.jsbridge.ScriptRunner(this.source).execute(state);
        }
    }

    public final void continueState(ItemState state) {
        if (this.source.getLanguage() == 1) {
            runState(new ScriptEngine(state));
        } else {
            new app.jsbridge.ScriptRunner(this.source).execute(state);
        }
    }
}
