/*
 * Callback that receives an ItemList and an int position through onSelect.
 */
package app.combo;

public interface SelectionListener {
  void onSelect(ItemList item, int position);
}
