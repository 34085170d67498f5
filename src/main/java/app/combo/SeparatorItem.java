/*
 * A do-nothing command that ItemList.addSeparator creates with the name "-", the marker ComboPopup
 * checks for.
 */
package app.combo;

import app.actions.BaseCommand;

final class SeparatorItem extends BaseCommand {

	SeparatorItem(final String command) {
		super(command, false, (byte) 0);
	}

	@Override
	public final void run() {
	}

}
