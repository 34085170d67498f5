/*
 * Runnable that shows its stored text in a message dialog when run.
 */
package app.expr;

import app.combo.Dialog;

final class DeferredCall implements Runnable
{
   private String command;

   DeferredCall (String command)
   {
      this.command = command;
   }

   public final void run ()
   {
      Dialog.showMessage (command);
   }
}
