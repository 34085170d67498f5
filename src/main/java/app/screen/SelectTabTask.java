/*
 * Command named by tabName whose run asks the owner screen to select its first visible tab.
 */
package app.screen;

import app.actions.BaseCommand;

final class SelectTabTask extends BaseCommand { 

	private DataBindScreen owner;

	SelectTabTask(DataBindScreen owner, String tabName) {
	    super(tabName, false, (byte)0);
		this.owner = owner;
	}

	public final void run() {
		this.owner.selectFirstVisibleTab();
	}
}
