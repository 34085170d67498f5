package app.screen;

final class SetTabTask implements Runnable {

	private int index;
	private SetTabFunction owner;
	private boolean visible;

	SetTabTask(SetTabFunction owner, int index, boolean visible) {
		this.owner = owner;
		this.index = index;
		this.visible = visible;
	}

	public final void run() {

		try {
			// Same call as the direct path in SetTabFunction; exceptions are logged.
			this.owner.owner.setTabVisible(this.index, this.visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
