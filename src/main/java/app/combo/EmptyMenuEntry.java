/*
 * No-op command carrying the given text; running it does nothing.
 */
package app.combo;

import app.actions.BaseCommand;

final class EmptyMenuEntry extends BaseCommand {
    EmptyMenuEntry(String text) {
        super(text, false, (byte) 0);
    }

    @Override
    public final void run() {
    }
}
