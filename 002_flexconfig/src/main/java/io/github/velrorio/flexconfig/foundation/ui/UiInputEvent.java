/*
 * Defines a sealed set of six immutable input event records, so a pattern switch over UiInputEvent
 * can cover every kind.
 */
package io.github.velrorio.flexconfig.foundation.ui;

public sealed interface UiInputEvent permits UiInputEvent.Key, UiInputEvent.MouseDown, UiInputEvent.MouseUp,
        UiInputEvent.MouseDrag, UiInputEvent.Scroll, UiInputEvent.Char {
    record MouseDown(double x, double y, int button) implements UiInputEvent {}
    record MouseUp(double x, double y, int button) implements UiInputEvent {}
    record MouseDrag(double x, double y, int button, double dragX, double dragY) implements UiInputEvent {}
    record Scroll(double x, double y, double scrollX, double scrollY) implements UiInputEvent {}
    record Key(int keyCode, int scanCode, int modifiers) implements UiInputEvent {}
    /**
     * codePoint is a single char, so it holds one UTF-16 unit rather than a full Unicode code
     * point.
     */
    record Char(char codePoint, int modifiers) implements UiInputEvent {}
}
