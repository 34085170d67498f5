/*
 * A command that, when run, calls aH on the SystemInfoForm given to its constructor, under the
 * given title.
 */
package app.forms;

import app.actions.BaseCommand;

final class BackCommand2 extends BaseCommand {
    private SystemInfoForm owner;

    BackCommand2(SystemInfoForm owner, String title) {
        super(title, false, (byte) 0);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.aH();
    }
}
