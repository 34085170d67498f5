/*
 * Base screen whose constructor sets the style objects of bn(), aO() and aY() to zeros and styles
 * aR() through FormStyler. When MapApp has settings, it also registers itself for event -23455.
 * That event builds the main menu into a fresh ItemList and shows it through ResetMenuTask on
 * MapApp.runOnUi. Resize calls to i(...) go to the shared ScreenSizeTracker.
 */
package app.combo;

import app.MapApp;
import com.sun.lwuit.g.d;

public class MainMenu extends com.sun.lwuit.k implements com.sun.lwuit.b.a_2 {
    public boolean enabled;

    public MainMenu() {
        this.enabled = false;
        // A pressed command leaves the screen open; Dialog subclasses turn this back on.
        p(false);
        bm();
        final com.sun.lwuit.f_2[] menuBars = {bn(), aO(), aY()};
        for (int i = 0; i < menuBars.length; i++) {
            com.sun.lwuit.f_2 menuBar = menuBars[i];
            d msrgn = menuBar.ai();
            msrgn.a(0, 0, 0, 0);
            msrgn.b(0, 0, 0, 0);
            d paddings = menuBar.ah();
            paddings.a(0, 0, 0, 0);
            paddings.b(0, 0, 0, 0);
        }
        FormStyler.apply(aR());
        // Without settings the constructor registers no listener for -23455.
        if (MapApp.hasSettings()) {
            a(-23455, (com.sun.lwuit.b.a_2) this);
        }
    }

    @Override
    public void a(com.google.zxing.client.android.c.n evt) {
        if (evt.b() == -23455) {
            ItemList iterator = new ItemList();
            MapApp instance = MapApp.getInstance();
            instance.buildMainMenu(instance.getFormSet(), iterator);
            MapApp.runOnUi(new ResetMenuTask(iterator));
        }
    }

    public final void addEmptyMenuItem() {
        // The placeholder command does nothing when chosen.
        g(new EmptyMenuCommand("<EMPTY MENU>"));
    }

    @Override
    protected final void i(int width, int height) {
        ScreenSizeTracker.getInstance().updateSize(width, height);
    }
}
