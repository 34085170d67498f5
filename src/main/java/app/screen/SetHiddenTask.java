package app.screen;

final class SetHiddenTask implements Runnable {

	private int index;
	private SetHiddenFunction owner;
	private boolean hidden;

	SetHiddenTask(SetHiddenFunction owner, int index, boolean hidden) {
		this.owner = owner;
		this.index = index;
		this.hidden = hidden;
	}

	public final void run() {

		try {
			// hidden is passed to setTabEnabled as is, with no inversion.
			this.owner.owner.setTabEnabled(this.index, this.hidden);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
