/*
 * Runnable that tells the MapApp its screen closed, passing the menu, but only while the engine's
 * current screen is still that same menu.
 */
package app.expr;

import app.MapApp;
import app.combo.MainMenu;

import com.sun.lwuit.o;

final class ComponentDispatcher implements Runnable
{
   private MainMenu component;
   private ScriptEngine owner;
   private MapApp listener;

   ComponentDispatcher (ScriptEngine owner, MainMenu component, MapApp caller)
   {
      this.owner = owner;
      this.component = component;
      this.listener = caller;
   }

   public final void run ()
   {
      if (owner.screen == component)
      {
         listener.onScreenClosed ((o) component);
      }
   }
}
