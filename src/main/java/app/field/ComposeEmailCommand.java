package app.field;

import app.actions.BaseCommand;

/**
 * A menu command to compose an email .
 */
final class ComposeEmailCommand extends BaseCommand {
    private DataField owner;

    ComposeEmailCommand(DataField owner, String str) {
        // When run, acts on the owner's current text, which the menu only offers when non-empty.
        super(str, false, (byte) 0);
        this.owner = owner;
    }

    /**
     * Execute the command
     */
    @Override
    public final void run() {
        owner.composeEmail();
    }
}
