/*
 * Checked exception whose only constructor wraps a cause, taking its message from that cause.
 */
package io.github.velrorio.flexconfig.foundation;

public class SerializationException extends Exception {
    private static final long serialVersionUID = 1L;

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
