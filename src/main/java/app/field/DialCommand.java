package app.field;

import app.actions.BaseCommand;

/**
 * A menu command to dial a phone number.
 */
final class DialCommand extends BaseCommand {
    private DataField owner;

    DialCommand(DataField owner, String str) {
        // When run, uses the owner's current text, offered only when non-empty.
        super(str, false, (byte) 0);
        this.owner = owner;
    }

    /**
     * Execute the dial
     */
    @Override
    public final void run() {
        owner.dialNumber();
    }
}
