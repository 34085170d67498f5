package app.screen;

final class RemoveTabTask implements Runnable {

	private int index;
	private RemoveTabFunction owner;

	RemoveTabTask(RemoveTabFunction owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void run() {

		try {
			// Same onTabSelected call as the direct path; exceptions are logged.
			this.owner.owner.onTabSelected(this.index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
