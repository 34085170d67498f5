/*
 * Wraps a Vector of Choice2 items that getItems creates on first use. getCount reports zero until
 * then, and getChoice needs the vector to exist.
 */
package app.form;

import java.util.Vector;

public final class ChoiceList2 {

  private Vector items;

  public Choice2 getChoice(final int index) {
    return (Choice2) items.elementAt(index);
  }

  public Vector getItems() {
    return (items == null) ? (items = new Vector()) : items;
  }

  public int getCount() {
    return (items == null) ? 0 : items.size();
  }
}
