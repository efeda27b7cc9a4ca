package io.github.velrorio.flexconfig.api.registration;

import org.jetbrains.annotations.Nullable;

/**
 * Bridges a Java type and the dynamic values stored by the config backends.
 *
 * <p>Two axes, both needed:
 * <ul>
 *   <li><b>Storage</b> ({@link #encode} / {@link #decode}): map the value to a
 *       storable dynamic shape and back. For primitives and strings this is the
 *       identity.</li>
 *   <li><b>User-facing text</b> ({@link #format} / {@link #parse}): the editable
 *       text shown to the user and parsed back from it.</li>
 * </ul>
 */
public interface ConfigValueAdapter<T> {
    /**
     * Maps the live value to a storable dynamic value.
     */
    @Nullable
    Object encode(T value);

    /**
     * Revives a stored dynamic value into the live type, or {@code null} if unmappable.
     */
    @Nullable
    T decode(Class<?> fieldType, Object stored);

    /**
     * Editable text for the value (e.g. an enum name).
     */
    String format(Class<?> fieldType, T value);

    /**
     * Parses user-entered text back into the live type, or {@code null}.
     */
    @Nullable
    T parse(Class<?> fieldType, String text);
}
