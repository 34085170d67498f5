/*
 * Holder of a single mutable public boolean, false until it is set.
 */
package app.screen;

final class Flag {

	public boolean enabled;
}
