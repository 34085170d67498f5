/*
 * Collects tab appearance settings: colors, a font control, a background object list, a title, a
 * mode string, and optional visibility and opacity. The boxed visible and opacity fields stay null
 * until set, and their getters then supply defaults of true and 70. The mode is kept raw and
 * translated through MapApp.project on each read.
 */
package app.form;

import app.MapApp;

/**
 * Configuration for tab appearance.
 */
public final class TabSettings {
    private ColorScheme colors;
    private Control font;
    private boolean enabled;
    private ObjectList background;
    private Boolean visible;
    private Integer opacity;
    private String mode;
    private String title;

    /**
     * Mode starts as "tab" and enabled as true; colors, font, background and title stay null until
     * set.
     */
    public TabSettings() {
        this.mode = "tab";
        this.enabled = true;
    }

    public final ColorScheme getColors() {
        return this.colors;
    }

    public final void setColors(ColorScheme colorScheme) {
        this.colors = colorScheme;
    }

    public final void setFont(Control control) {
        this.font = control;
    }

    public final void setBackground(ObjectList objectLocation) {
        this.background = objectLocation;
    }

    public final void setVisible(Boolean value) {
        this.visible = value;
    }

    public final void setOpacity(Integer num) {
        this.opacity = num;
    }

    public final void setMode(String str) {
        this.mode = str;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final Control getFont() {
        return this.font;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final ObjectList getBackground() {
        return this.background;
    }

    public final boolean isVisible() {
        return this.visible == null ? true : this.visible.booleanValue();
    }

    public final String getMode() {
        return MapApp.project.translate(this.mode);
    }

    public final int getOpacity() {
        return this.opacity == null ? 70 : this.opacity.intValue();
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
