package com.github.renvevik.arc.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.g2d.Font;
import arc.scene.Scene;
import arc.scene.ui.TextField;
import arc.scene.ui.layout.Scl;

/**
 * The default styles of the client's widgets, in the theme colour kept in Core.settings.
 */
public final class ArcStyles {
    /** Unscaled padding inside a text field. */
    private static final float fieldPadding = 4f;
    private static final String defaultTheme = "ffd37f";
    private static Color theme = Color.valueOf(defaultTheme);
    private static TextField.TextFieldStyle field;

    private ArcStyles() {
    }

    /**
     * Reads the theme colour once settings are loaded; a value that is no colour keeps the default.
     */
    public static void initializeThemeColor() {
        try {
            theme = Color.valueOf(Core.settings.getString("arclib-theme", defaultTheme));
        } catch (NumberFormatException ignored) {
        }
    }

    public static void install(Scene scene, Font font) {
        field = new TextField.TextFieldStyle(font, theme, new Color(0f, 0f, 0f, 0.6f), Scl.scl(fieldPadding));
        scene.addStyle(TextField.TextFieldStyle.class, field);
    }

    /**
     * After a scale change the styles' sizes follow the new scale.
     */
    public static void rescale() {
        if (field != null) field.padding = Scl.scl(fieldPadding);
    }
}
