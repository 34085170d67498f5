package app.debugger;

import app.MapApp;

/**
 * Lua debug hook callback: tracks the call depth and pauses the script
 * at breakpoints and steps.
 */
final class HookCallback extends b.a.d.e {

    final DebuggerConnection debugger;

    HookCallback(DebuggerConnection debugger) {
        this.debugger = debugger;
    }

    @Override
    public final int a(b.a.d.v vm) {
        // Pops in reverse push order: source, then line, then event type. A nil line becomes -1
        // and never matches a breakpoint.
        try {
            // get hook info
            String source = vm.f().toJavaString();
            b.a.d.o lineObj = vm.f();
            int line;
            if (lineObj.isNil()) {
                line = -1;
            } else {
                line = lineObj.d();
            }
            String hookType = vm.f().toJavaString();

            System.out.println("hook cb file " + source + " ln " + line + " ev " + hookType);

            // if call or return, then increment or decrement the thread's call depth
            if ("call".equals(hookType)) {
                // Call and return events only track depth and never pause.
                debugger.callDepth++;
            } else if ("return".equals(hookType)) {
                debugger.callDepth--;
            } else {
                // determine reason for pause (breakpoint, etc...)
                String eventType = "";
                // A breakpoint wins over any pending step when naming the event.
                if (debugger.findBreakpoint(source, line) != -1) {
                    eventType = "BREAKPOINT";
                } else if (debugger.stepOverPending) {
                    eventType = "STEPOVER";
                } else if (debugger.stepIntoPending) {
                    eventType = "STEPINTO";
                } else if (debugger.stepOutPending) {
                    eventType = "STEPOUT";
                }

                // Reference comparison works because both sides are the same interned literal.
                // Step into pauses on any line. Over and out pause only once depth is back to
                // stepDepth or shallower: stepDepth 2 skips lines at depth 3.
                if (eventType == "BREAKPOINT" || debugger.stepIntoPending
                        || (debugger.stepOverPending && debugger.callDepth <= debugger.stepDepth)
                        || (debugger.stepOutPending && debugger.callDepth <= debugger.stepDepth)) {
                    // All step flags clear so one step command yields one pause.
                    debugger.stepIntoPending = false;
                    debugger.stepOverPending = false;
                    debugger.stepOutPending = false;

                    // send pause notice to the IDE
                    DebuggerConnection.sendScriptEvent(eventType, line, source);
                    // pause until a continue is received from the IDE
                    if (!debugger.paused) {
                        // paused is cleared only by debugger resume or step commands; until then,
                        // later hits send events without prompting again.
                        debugger.paused = true;
                        System.out.println("wait on " + eventType);
                        // The script thread stays here while the prompt runs.
                        MapApp.invokeOnUi(new StopPromptTask(this));
                        debugger.stopDialog = null;
                        System.out.println("wait finished");
                    }
                }
            }
        } catch (Exception exc) {
            // Swallowed so a debugger failure never raises a Lua error; the hook returns no
            // values.
            System.out.println(exc.toString());
        }
        return 0;
    }
}
