/*
 * Abstract screen base built on MainMenu. Its constructor sets both style objects of the bn()
 * title component to zeros. Action events are handled in two steps: the event's command is
 * forwarded to the superclass, and the event id -23455 additionally builds the main menu into a
 * fresh ItemList and hands it to ClearMenuTask through MapApp.runOnUi. Resize calls to h(...)
 * reach the superclass first and then onSizeChanged, which subclasses supply.
 */
package app.combo;

import app.MapApp;
import com.sun.lwuit.g.d;

public abstract class BaseScreen extends MainMenu implements SizeChangeListener, com.sun.lwuit.b.a_2 {
    public BaseScreen() {
        // MainMenu has registered the menu event -23455, which a(...) below handles.
        p(false);
        com.sun.lwuit.f_2 titleBar = bn();
        d titleBarBorderStyle = titleBar.ai();
        titleBarBorderStyle.a(0, 0, 0, 0);
        titleBarBorderStyle.b(0, 0, 0, 0);
        d titleAreaPadding = titleBar.ah();
        titleAreaPadding.a(0, 0, 0, 0);
        titleAreaPadding.b(0, 0, 0, 0);
    }

    @Override
    protected com.sun.lwuit.e_2 a(com.sun.lwuit.k baseScreen) {
        return null;
    }

    @Override
    public void a(com.google.zxing.client.android.c.n commandRef) {
        commandRef.d();
        com.sun.lwuit.e_2 command = commandRef.c();
        // The command is forwarded only when c() yields one, so events without a command still
        // reach the -23455 check below.
        if (command != null) {
            super.a(command);
        }
        if (commandRef.b() == -23455) {
            ItemList iterator = new ItemList();
            MapApp instance = MapApp.getInstance();
            instance.buildMainMenu(instance.getFormSet(), iterator);
            MapApp.runOnUi(new ClearMenuTask(iterator));
        }
    }

    @Override
    protected void h(int width, int height) {
        super.h(width, height);
        // onSizeChanged runs after super.h, so subclasses react only once the superclass has
        // handled the new size.
        onSizeChanged(width, height);
    }
}
