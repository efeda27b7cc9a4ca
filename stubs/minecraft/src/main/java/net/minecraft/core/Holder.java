// Stand-in for net.minecraft.core.Holder, not the real interface: a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** A holder bound to its value. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        public T value() {
            return value;
        }
    }
}
