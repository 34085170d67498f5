/*
 * Runnable that calls showTargetScreen on the function's owner screen with the stored key, the
 * stored value and true.
 */
package app.screen;

final class NavigateTask implements Runnable {

	private String key;
	private String value;
	private NavigateFunction owner;

	NavigateTask(NavigateFunction owner, String key, String value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

	public final void run() {
		this.owner.owner.showTargetScreen(this.key, this.value, true);
	}
}
