package app.combo;

import com.sun.lwuit.g.d;

/**
 * Styles a form's content pane the way MainMenu styles its menu bars and MapApp.applyFormStyle
 * styles dialogs: no border, no margin and no padding, in both the plain and the selected style.
 */
final class FormStyler {

    private FormStyler() {
    }

    static void apply(Object pane) {
        com.sun.lwuit.f_2 component = (com.sun.lwuit.f_2) pane;
        d[] styles = {component.ah(), component.ai()};
        for (int i = 0; i < styles.length; i++) {
            styles[i].a((com.sun.lwuit.g.a_2) null);
            styles[i].a(0, 0, 0, 0);
            styles[i].b(0, 0, 0, 0);
        }
    }
}
