package app.field;

import app.actions.BaseCommand;

/**
 * A menu command to show a location on a map.
 */
final class ShowLocationCommand extends BaseCommand {
    private DataField owner;

    ShowLocationCommand(DataField owner, String action) {
        // When run, does nothing if the owner's locationText is empty or "0.0,0.0".
        super(action, false);
        this.owner = owner;
    }

    /**
     * Show the location
     */
    @Override
    public final void run() {
        owner.showLocation();
    }
}
