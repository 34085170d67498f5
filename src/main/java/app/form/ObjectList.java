/*
 * Wraps a Vector of untyped items that getItems creates on first use. getCount reports zero before
 * then, and getItem needs the vector to exist.
 */
package app.form;

import java.util.Vector;

public final class ObjectList {

  private Vector items;

  public Object getItem(final int index) {
    return (items.elementAt(index));
  }

  public Vector getItems() {
    return (items == null) ? (items = new Vector()) : items;
  }

  public int getCount() {
    return (items == null) ? 0 : items.size();
  }
}
