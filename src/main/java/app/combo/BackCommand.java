/*
 * A command whose run does nothing; ComboPopup creates one named BACK.
 */
package app.combo;

import app.actions.BaseCommand;

final class BackCommand extends BaseCommand {

	BackCommand(final String command) {
		super(command, false, (byte) 0);
	}

	@Override
	public final void run() {
	}

}
