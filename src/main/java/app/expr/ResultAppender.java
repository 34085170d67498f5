/*
 * Runnable that asks a question in a dialog and records the answer in a shared buffer, appending
 * YES on yes.
 */
package app.expr;

import app.combo.Dialog;

final class ResultAppender implements Runnable
{
   private String question;
   private StringBuffer holder;

   ResultAppender (String question, StringBuffer holder)
   {
      this.question = question;
      this.holder = holder;
   }

   public final void run ()
   {
      // dialog kind 12, answer 1 means yes
      if (Dialog.showTyped(12, question) == 1)
      {
         holder.append("YES");
      }
      else
      {
         // Other answers append nothing.
         holder.append ("");
      }
   }
}
