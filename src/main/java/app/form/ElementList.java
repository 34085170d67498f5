/*
 * Wraps a Vector of Element items that getItems creates on first use. addElement writes straight
 * to the vector, so getItems must run before the first add.
 */
package app.form;

import java.util.Vector;

public final class ElementList {

  private Vector items;

  public Element getElement(final int index) {
    return (Element) items.elementAt(index);
  }

  public Vector getItems() {
    return (items == null) ? (items = new Vector()) : items;
  }

  public void addElement(final Element item) {
    items.addElement(item);
  }

  public int getCount() {
    return (items == null) ? 0 : items.size();
  }
}
