/*
 * Command given to each Dialog with the Close text; running it calls that dialog's aH().
 */
package app.combo;

import app.actions.BaseCommand;

final class DialogCloseCommand extends BaseCommand {
    private Dialog dialog;

    DialogCloseCommand(Dialog dialogRef, String text) {
        super(text, false, (byte) 0);
        this.dialog = dialogRef;
    }

    @Override
    public final void run() {
        this.dialog.aH();
    }
}
