/*
 * Carries raw host input to a view as a closed set of records. Because the interface is sealed,
 * views can switch over these records exhaustively without a default.
 */
package io.github.velrorio.flexconfig.foundation.ui;

/**
 * Input events forwarded from the host screen to a view.
 */
public sealed interface ConfigInput {
    record MouseDown(double x, double y, int button) implements ConfigInput {}
    record MouseUp(double x, double y, int button) implements ConfigInput {}
    record MouseDrag(double x, double y, int button, double dragX, double dragY)
            implements ConfigInput {}
    record Scroll(double x, double y, double scrollX, double scrollY) implements ConfigInput {}
    /**
     * Key codes are GLFW values; ConfigFileView compares them with GLFW constants.
     */
    record Key(int keyCode, int scanCode, int modifiers) implements ConfigInput {}
    record Char(char codePoint, int modifiers) implements ConfigInput {}
}
