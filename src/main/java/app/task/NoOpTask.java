/*
 * A command built with empty text, false and 0, whose run does nothing.
 */
package app.task;

import app.actions.BaseCommand;

public final class NoOpTask extends BaseCommand {
    public NoOpTask() {
        super("", false, (byte)0);
    }

    public final void run() {}
}
