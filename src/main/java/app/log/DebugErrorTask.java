package app.log;

import app.combo.Dialog;

/**
 * Shows a debug error message on the UI thread.
 */
 final class DebugErrorTask implements Runnable{

    private String message;

    DebugErrorTask(String message){
        this.message =  message;
    }

    /**
     * Posted by AppLogger from other threads; shows the same text as the direct path.
     */
    public final void run(){
        Dialog.showMessage ("debug: error "+message);
    }
}
