package app.field;

import com.sun.lwuit.s;

/**
 * Its b(int, int) override ignores both arguments and calls the owner's bindData.
 */
final class BitmapFieldRefresher extends s
{
   private BitmapField owner;

   BitmapFieldRefresher(BitmapField view)
   {
      super();
      owner = view;
   }

   @Override
   public final void b(int w, int h)
   {
      // hand the event to the owning field's binding
      owner.bindData();
   }
}
