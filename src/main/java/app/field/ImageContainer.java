/*
 * Forwards b(int, int) to the owner's checkCondition, ignoring the coordinates.
 */
package app.field;

final class ImageContainer extends com.sun.lwuit.s {

	private ImagePage owner;

	ImageContainer(ImagePage owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void b(int x, int y) {
		owner.checkCondition();
	}
}
