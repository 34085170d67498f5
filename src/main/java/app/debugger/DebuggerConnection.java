/*
 * Runs Lua scripts while exchanging line-based commands with a remote debugger over one socket
 * held in static fields. connect or runDebugScript starts run on a new thread, which opens the
 * socket, sends a handshake and reads newline-terminated messages. Each message goes through
 * receiveCommand into a queue that processCommands drains, updating breakpoints, step flags and
 * the paused state, and answering every command with a DEBUG_DCR block. HookCallback reads the
 * same breakpoints, call depth and step flags on its hook events and reports pauses through
 * sendScriptEvent. Runnable tasks posted to the UI close the current dialog, and dialogResult
 * tells connectDebugger how connecting ended.
 */
package app.debugger;

import app.MapApp;
import app.combo.Dialog;
import lua.bridge.ScriptBridge;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.support.FixedPortSocket;
import app.support.HttpClientHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Runs Lua scripts under a remote debugger connected over a socket.
 */
public final class DebuggerConnection implements Runnable {

    /**
     * Static, so the re-entry guard in processCommands, the socket and its streams are shared by
     * every instance.
     */
    private static boolean processingCommands = false;
    /**
     * A null socket is what makes runDebugScript and run open a new connection; disconnect sets it
     * back to null.
     */
    private static FixedPortSocket socket = null;
    private static InputStream socketInput = null;
    private static OutputStream socketOutput = null;
    /**
     * The dialog connectDebugger is currently waiting on; the connect, fail and lost tasks close
     * it.
     */
    Dialog dialog;
    /**
     * Outcome of connecting: "Cancel" if the user dismissed the wait dialog, null after
     * ConnectedTask, or an error text set by run.
     */
    String dialogResult;
    private b.a.d.v luaState = null;
    private Thread connectThread;
    private String serverUrl;
    private ScriptBridge vm = null;
    private final Vector pendingCommands = new Vector();
    /**
     * callDepth is kept by HookCallback on call and return events; stepDepth is the depth at or
     * below which a pending step-over or step-out pauses.
     */
    int callDepth = 0;
    int stepDepth = 0;
    /**
     * Step flags are set by SI, SO and SOUT and all cleared by HookCallback when it pauses; paused
     * is true while the script waits and gates GL, GG and ST.
     */
    boolean stepIntoPending = false;
    boolean stepOverPending = false;
    boolean stepOutPending = false;
    boolean paused = false;
    /**
     * Entries in arrival order with no duplicate check, so setting the same line twice needs two
     * clears to remove it.
     */
    private final Vector breakpoints = new Vector();
    /**
     * The pause dialog StopPromptTask shows; stopRequested tells its loop the debugger resumed the
     * script rather than the user.
     */
    Dialog stopDialog;
    private String localsResult = "";
    private String globalsResult = "";
    private String stackTraceResult = "";
    /**
     * True only while runDebugScript is running its script; GL, GG, ST and SD act only while it is
     * set.
     */
    private boolean scriptRunning = false;
    boolean stopRequested = false;

    /**
     * Closes the debugger connection and its streams.
     */
    public static void disconnect() {
        // Clears the processing guard, then sends a raw CLOSE notice before closing the streams
        // and socket.
        processingCommands = false;
        try {
            if (socketOutput != null) {
                socketOutput.write("CLOSE".getBytes());
            }
        } catch (Exception e) {}
        // Each close has its own try, so a failure in one does not skip the rest.
        try {
            if (socketInput != null) {
                socketInput.close();
            }
        } catch (Exception e) {}
        try {
            if (socketOutput != null) {
                socketOutput.close();
            }
        } catch (Exception e) {}
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {}
        // Only the socket is reset; runDebugScript checks it to decide whether to reconnect.
        socket = null;
    }

    /**
     * IOException or b.a.d.u while loading or running the chunk is sent to the debugger as a
     * DEBUG_ERR block instead of being thrown.
     */
    private void runStream(InputStream stream, String name) {
        try {
            b.a.d.c_2 chunk = b.a.d.q.a(luaState, stream, name).a(luaState.f_3);
            luaState.b(chunk);
            luaState.a(0, 0);
        } catch (IOException exc) {
            sendResponse(exc.toString(), 4);
        } catch (b.a.d.u exc) {
            sendResponse(exc.toString(), 4);
        }
    }

    /**
     * Removes only the first matching entry; a breakpoint that is not set is ignored.
     */
    private void removeBreakpoint(String source, int line) {
        if (findBreakpoint(source, line) != -1) {
            breakpoints.removeElementAt(findBreakpoint(source, line));
        }
    }

    /**
     * Called by the Lua hook when a pause occurs and the debugger
     * is sent a status message.
     *
     * @param message The text description of the pause type
     * @param line The line where the pause has occured
     * @param source The source file where the pause has occured
     */
    public static void sendScriptEvent(String message, int line, String source) {
        try {
            sendResponse("DSE|" + message + "|" + source + "|" + String.valueOf(line), 0);
        } catch (Exception e) {
            System.out.print("DebugCallback exception " + e.getMessage());
        }
    }

    /**
     * Queues the line under the instance lock, then drains the queue; if a drain is already
     * running, the new command waits in the queue for it. Always returns true.
     */
    private boolean receiveCommand(String commandString) {
        System.out.println("cmd rcvd " + commandString);
        boolean processed = false;
        processed = true;
        synchronized (this) {
            pendingCommands.addElement(commandString);
        }
        processCommands();
        return processed;
    }

    /**
     * Returns the index of the first entry with equal source and line, or -1; source must not be
     * null because equals is called on it.
     */
    final int findBreakpoint(String source, int line) {
        Breakpoint bkp;
        for (int bp = 0; bp < breakpoints.size(); bp++) {
            bkp = (Breakpoint) breakpoints.elementAt(bp);
            if (source.equals(bkp.getSource()) && (bkp.getLine() == line)) {
                return bp;
            }
        }
        return -1;
    }

    /**
     * Drops every CR and LF wherever it appears, not just at the end: "RD\r\n" becomes "RD".
     */
    private static String stripNewlines(String text) {
        char c;
        StringBuffer trimmed = new StringBuffer();
        for (int index = 0; index < text.length(); index++) {
            c = text.charAt(index);
            switch (c) {
            case 0xA:
            case 0xD:
                break;
            default:
                trimmed.append(c);
                break;
            }
        }
        return trimmed.toString();
    }

    /**
     * Sends a response to the debugger
     *
     * @param text The response text
     * @param type The type of response
     */
    private static void sendResponse(String text, int type) {
        // Callers use type 0 for script events, 1 for command replies, 2 and 3 for script start
        // and end, 4 for errors and 5 for raw text; any other type leaves block null, and nothing
        // is written before socketOutput is set.
        try {
            String block = null;
            switch (type) {
            case 0:
                block = "<DEBUG_DSC>" + text + "</DEBUG_DSC>";
                break;
            case 1:
                block = "<DEBUG_DCR>" + text + "</DEBUG_DCR>";
                break;
            case 2:
                block = "<DEBUG_DS>" + text + "</DEBUG_DS>";
                break;
            case 3:
                block = "<DEBUG_DE>" + text + "</DEBUG_DE>";
                break;
            case 4:
                block = "<DEBUG_ERR>" + text + "</DEBUG_ERR>";
                break;
            case 5:
                block = text;
                break;
            }
            System.out.println("cmd sent " + block);
            if ((block != null) && (socketOutput != null)) {
                socketOutput.write(block.getBytes());
            }
        } catch (Exception e) {
            System.out.print("sendData");
        }
    }

    private void connectDebugger() {
        dialogResult = null;
        // An earlier connect thread is interrupted before a new one starts; errors from interrupt
        // are ignored.
        if (connectThread != null) {
            try {
                connectThread.interrupt();
            } catch (Exception txt) {}
        }
        connectThread = new Thread(this);
        connectThread.start();
        // Set before dialog is assigned, because run waits for the dialog to exist and its result
        // to be taken before connecting and overwriting this value.
        dialogResult = "Cancel";
        dialog = new Dialog("Connecting to debugger.\nPlease wait", new Object[]{"Cancel"}, new int[]{1});
        dialog.getResult();
        // Three outcomes: "Cancel" shows nothing, any other text is a connect error shown to the
        // user, and null means connected.
        if (dialogResult != null) {
            if (!dialogResult.equals("Cancel")) {
                Dialog.showMessage(dialogResult);
                dialog = null;
            }
        } else {
            // Reset so that after the ready dialog only a message set by run on connection loss is
            // shown.
            dialogResult = null;
            dialog = new Dialog("Connected to debugger. Press ok when ready to continue", new Object[]{"OK"}, new int[]{1});
            dialog.getResult();
            if (dialogResult != null) {
                Dialog.showMessage(dialogResult);
            }
            dialog = null;
        }
    }

    /**
     * Takes the oldest command under the same lock receiveCommand adds with; null on an empty
     * queue ends the drain loop.
     */
    private String dequeueCommand() {
        String newCommand = null;

        try {
            synchronized (this) {
                if (pendingCommands.size() > 0) {
                    newCommand = (String) pendingCommands.elementAt(0);
                    pendingCommands.removeElementAt(0);
                }
            }
        } catch (Exception e) {
            System.out.print("dequeueCommand");
        }
        return newCommand;
    }

    private void processCommands() {
        // check if processing is already in progress
        if (processingCommands) {
            return;
        }
        // process queued commands until no more are available
        synchronized (this) {
            processingCommands = true;
        }

        while (true) {
            String commandString = dequeueCommand();
            if (commandString == null) {
                break;
            }
            try {
                // parameters are separated by | characters
                commandString = stripNewlines(commandString);
                // "SB|main.lua|12" gives SB, main.lua, 12; an empty field between two bars is
                // kept, a trailing bar adds nothing, and an empty line gives no parts, so
                // elementAt(0) throws and the outer catch logs it.
                Vector commandParts = new Vector();
                if (commandString != null) {
                    int pos = 0;
                    int next = 0;
                    while (true) {
                        next = commandString.indexOf('|', pos);
                        if (next != -1) {
                            commandParts.addElement(commandString.substring(pos, next));
                            pos = next + 1;
                        } else {
                            if (pos < commandString.length()) {
                                commandParts.addElement(commandString.substring(pos));
                            }
                            break;
                        }
                    }
                }

                String command = ((String) commandParts.elementAt(0)).trim();
                String value = "";

                // common cases
                if ("HANDSHAKE".equals(command)) {
                    // The handshake answer goes out raw, and the normal DEBUG_DCR reply below
                    // still follows.
                    sendResponse("HANDSHAKE|J2ME", 5);
                } else if ("CB".equals(command)) {
                    String fileName = (String) commandParts.elementAt(1);
                    // Only the line field is trimmed; a missing or non-numeric field throws, so no
                    // reply is sent and the error is logged.
                    int line = Integer.parseInt(commandParts.elementAt(2).toString().trim());
                    removeBreakpoint(fileName, line);
                    // Reply value is 0|file|line for a clear and 1|file|line for a set, even when
                    // nothing was removed.
                    value = "0|" + fileName + "|" + String.valueOf(line);
                } else if ("SB".equals(command)) {
                    String fileName = (String) commandParts.elementAt(1);
                    int line = Integer.parseInt(commandParts.elementAt(2).toString().trim());
                    breakpoints.addElement(new Breakpoint(fileName, line));
                    value = "1|" + fileName + "|" + String.valueOf(line);
                } else if ("UAB".equals(command)) {
                    breakpoints.removeAllElements();
                } else if ("SI".equals(command)) {
                    stepIntoPending = true;
                    paused = false;
                    // Clearing paused and closing the pause dialog lets the script go on;
                    // HookCallback pauses on the next line event because stepIntoPending is set.
                    abortWaitDialog();
                } else if ("SO".equals(command)) {
                    // Step over pauses at the next line event whose depth is at or below the
                    // current one, so lines inside calls made from here run through.
                    stepDepth = callDepth;
                    stepOverPending = true;
                    paused = false;
                    abortWaitDialog();
                } else if ("SOUT".equals(command)) {
                    // Example: at callDepth 3, stepDepth becomes 2, so the next pause comes on a
                    // line event after a return has brought the depth to 2 or lower.
                    stepDepth = (callDepth - 1);
                    stepOutPending = true;
                    paused = false;
                    abortWaitDialog();
                } else if ("RD".equals(command)) {
                    // Resumes without setting any step flag.
                    paused = false;
                    abortWaitDialog();
                } else if ("GL".equals(command) && scriptRunning && paused && (luaState != null)) {
                    // GL, GG and ST call Lua globals with one result, only while the script waits
                    // at a pause. Otherwise they fall through with an empty value.
                    luaState.b("getLocals");
                    luaState.a(0, 1);
                    localsResult = luaState.f().toJavaString();
                    // If the result converts to null, value stays empty.
                    if (localsResult != null) {
                        value = localsResult;
                    }
                    localsResult = null;
                } else if ("GG".equals(command) && scriptRunning && paused && (luaState != null)) {
                    System.out.println("getting globals");
                    luaState.b("getGlobals");
                    luaState.a(0, 1);
                    globalsResult = luaState.f().toJavaString();
                    if (globalsResult != null) {
                        value = globalsResult;
                    }
                    globalsResult = null;
                    System.out.println("got globals");
                } else if ("ST".equals(command) && scriptRunning && paused && (luaState != null)) {
                    luaState.b("stacktrace");
                    luaState.a(0, 1);
                    stackTraceResult = luaState.f().toJavaString();
                    value = stackTraceResult;
                    stackTraceResult = null;
                } else if ("SD".equals(command) && scriptRunning && (luaState != null)) {
                    // Only clears the running and paused flags and closes the pause dialog; later
                    // GL, GG, ST and SD commands answer with an empty value.
                    scriptRunning = false;
                    paused = false;
                    abortWaitDialog();
                }

                // Every parsed command, known or not, gets a reply echoing it: "RD" is answered
                // with <DEBUG_DCR>RD$,$</DEBUG_DCR>.
                try {
                    // return the command response
                    sendResponse(stripNewlines(commandString) + "$,$" + value, 1);
                } catch (Exception sendEx) {
                    System.out.print("CommandReturn");
                    sendEx.printStackTrace();
                }
            } catch (Exception exc) {
                // A failing command is logged and the loop continues with the next queued one.
                AppLogger.logAndSend("debug error " + exc.getMessage());
            }
        }
        synchronized (this) {
            processingCommands = false;
        }
    }

    private void abortWaitDialog() {
        if (stopDialog != null) {
            // StopRequestTask sets stopRequested and closes the dialog, which ends
            // StopPromptTask's loop without the continue prompt.
            MapApp.runOnUi(new StopRequestTask(this));
        }
    }

    /**
     * Runs the given script under the debugger, connecting to the
     * debugger first if no connection is open.
     */
    public final void runDebugScript(String script, String name) {
        // Connects on first use or after disconnect; the script runs whether or not the connection
        // succeeds.
        if (socket == null) {
            connectDebugger();
        }
        scriptRunning = true;
        // Start and end of the script are announced as DEBUG_DS and DEBUG_DE blocks carrying the
        // script name.
        sendResponse(name, 2);
        System.out.println("start debugscript " + name);
        runStream(new ByteArrayInputStream(script.getBytes()), name);
        scriptRunning = false;

        // defaults
        callDepth = 0;
        // Step state is reset after each run so the next script starts at depth 0 with no pending
        // step or pause.
        stepIntoPending = false;
        stepOverPending = false;
        stepOutPending = false;
        paused = false;
        stepDepth = 0;
        globalsResult = "";
        localsResult = "";
        stackTraceResult = "";

        sendResponse(name, 3);
        System.out.println("end debugscript " + name);
    }

    /**
     * Creates the Lua environment for debugging. Initializes the engine with minimum necessary
     * functions in Lua space.
     */
    public final ScriptBridge createLuaVm() {
        vm = new ScriptBridge(true);
        luaState = vm.getVm();
        InputStream setupStream = null;
        try {
            // setup.lua runs before the hook is set and hook_callback is called by name; if the
            // asset cannot be opened the error is logged and the hook is still registered.
            setupStream = DeviceHelper.openAsset("setup.lua");
            runStream(setupStream, "setup.lua");
        } catch (Exception e) {
            AppLogger.logAndSend("lua init: " + e.getMessage());
        } finally {
            if (setupStream != null) {
                try {
                    setupStream.close();
                } catch (Exception e) {
                }
            }
        }
        // register the debug hook callback
        luaState.setHook(new HookCallback(this));
        luaState.callGlobal("hook_callback");
        return vm;
    }

    /**
     * Connects to the debugger. This method instantiates a Thread
     * to handle the connection communications.
     */
    public final void connect() {
        connectDebugger();
    }

    @Override
    public final void run() {
        // Waits in 100 ms steps until connectDebugger has created its dialog and isResultTaken
        // reports true, so the dialog exists before the tasks below close it.
        while ((dialog == null) || !dialog.isResultTaken()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        // A thread started while a socket is open only waits and returns.
        if (socket == null) {
            try {
                ByteArrayOutputStream deviceBufferStream = new ByteArrayOutputStream();
                try {
                    // The debugger listens on the data server's host.
                    serverUrl = new java.net.URL(MapApp.project.getSettingsName()).getHost();
                    if (serverUrl == null) {
                        Dialog.showMessage("no server url");
                        return;
                    }
                    HttpClientHelper.getInstance();
                    socket = new FixedPortSocket(serverUrl);
                    MapApp.runOnUi(new ConnectedTask(this));
                } catch (Exception exc) {
                    // The error text is stored before ConnectFailedTask closes the dialog, so
                    // connectDebugger shows it; a message containing DNS gets a firewall hint
                    // appended.
                    dialogResult = "Unable to connect to debugger on " + serverUrl + ":9088 " + exc.getMessage();
                    if (dialogResult.indexOf("DNS") != -1) {
                        dialogResult += "Check Windows Firewall";
                    }
                    System.out.println("run skt exception " + exc.getMessage());
                    MapApp.runOnUi(new ConnectFailedTask(this));
                    // This return and the one above still pass through the outer finally, so
                    // disconnect runs on these exits too.
                    return;
                }
                try {
                    socket.setSoLinger(true, 5);

                    // Stored in the static fields that sendResponse and disconnect use.
                    socketInput = socket.getInputStream();
                    socketOutput = socket.getOutputStream();

                    /* initialize streams for data transfer via the socket connection
                     * and sent initial handshake message
                     */
                    socketOutput.write("HANDSHAKE|J2ME".getBytes());
                    socketOutput.flush();

                    // read incoming debugger commands
                    int b = 0;
                    while (b != -1) {
                        // Reads one byte at a time, buffering until '\n'; each complete line,
                        // newline included, goes to receiveCommand on this thread, and -1 at end
                        // of stream ends the loop.
                        b = socketInput.read();
                        deviceBufferStream.write(b);
                        if (b == '\n') {	// end of message
                            String commandString = new String(deviceBufferStream.toByteArray());
                            System.out.println("skt cmd " + commandString);
                            // process-command
                            receiveCommand(commandString);
                            // Cleared so the next message starts from an empty buffer.
                            deviceBufferStream.reset();
                        }
                    }

                } catch (Exception e) {
                    System.out.println("run skt exception " + e.getMessage());
                    // Set before posting ConnectionLostTask so connectDebugger, if still waiting
                    // on the ready dialog, shows it.
                    dialogResult = "Debugger connection lost";
                    MapApp.runOnUi(new ConnectionLostTask(this));
                    System.out.println("run skt exception " + e.getMessage());
                }
            } finally {
                // Runs after end of stream, an error or an early return, leaving socket null for
                // the next connect.
                disconnect();
            }
        }

    }
}
