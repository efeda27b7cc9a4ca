/*
 * Returns the instance cast to T, so code in a mixin can reach its target class's members.
 */
package io.github.velrorio.create_cyber_goggles.foundation.util;

/**
 * Lets a mixin reach the members of the class it is applied to, through {@link #thiz()}.
 */
public interface Self<T> {
    @SuppressWarnings("unchecked")
    default T thiz() {
        return (T) this;
    }
}
