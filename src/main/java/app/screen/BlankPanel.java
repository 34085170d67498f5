/*
 * Empty container whose constructor only installs a b_2(1) layout and calls m(true) and aq().
 */
package app.screen;

import com.sun.lwuit.h_2;

final class BlankPanel extends h_2 {	
	
   public BlankPanel() {
       this.a(new com.sun.lwuit.e.b_2(1));
       this.m(true);
       this.aq();
   }
}
