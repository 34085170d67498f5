/*
 * Callback that receives a ViewHost item and an int position through onItemAction.
 */
package app.combo;

import app.listener.ViewHost;

public interface ItemActionListener {
  void onItemAction(ViewHost item, int position);
}
