package app.field;

import app.actions.BaseCommand;

/**
 * A menu command to acquire a location.
 */
final class AcquireLocationCommand extends BaseCommand {
    private DataField owner;

    AcquireLocationCommand(DataField owner, String name) {
        // name is "Acquire Location" or "Re-Acquire Location", as chosen by DataField.onSelect.
        super(name, false);
        this.owner = owner;
    }

    /**
     * Executes the command.
     */
    @Override
    public final void run() {
        owner.acquireLocation();
    }
}
