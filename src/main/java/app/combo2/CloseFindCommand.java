/*
 * A command that, when run, passes its FindDialog to MapApp's onScreenClosed; FindDialog registers
 * one named BACK.
 */
package app.combo2;

import app.MapApp;
import app.actions.BaseCommand;
import com.sun.lwuit.o;

final class CloseFindCommand extends BaseCommand {

	private FindDialog dialog;

	CloseFindCommand(final FindDialog dialog, final String name) {
		super(name, false, (byte) 0);
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		MapApp.getInstance().onScreenClosed((o) dialog);
	}

}
