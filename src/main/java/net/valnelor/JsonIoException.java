/*
 * Carries an IOException as the cause of an unchecked exception, so I/O failures can pass through
 * code that cannot throw checked exceptions.
 */
package net.valnelor;

import java.io.IOException;

/**
 * Unchecked wrapper around an {@link IOException}
 */
public class JsonIoException extends RuntimeException {
    public JsonIoException(IOException e) {
        super(e);
    }

    public IOException ioException() {
        // The cast holds because both constructors set an IOException as the cause.
        return (IOException) getCause();
    }

    /**
     * Wraps a new IOException with the given message.
     *
     * @param message the message of the wrapped IOException
     */
    public JsonIoException(String message) {
        super(new IOException(message));
    }
}
