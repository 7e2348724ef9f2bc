/*
 * Unchecked exception for JSON failures, so callers need not declare it. Its constructors mirror
 * RuntimeException's, taking a message, a cause, both, or neither.
 */
package net.valnelor;

public final class JsonRuntimeException extends RuntimeException {
    /**
     * The no-argument form leaves both the message and the cause null.
     */
    public JsonRuntimeException() {
        super();
    }

    /**
     * Creates an exception with a message and cause.
     *
     * @param message the error message
     * @param cause   the exception that caused this to be thrown
     */
    public JsonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception with a message
     *
     * @param message the error message
     */
    public JsonRuntimeException(String message) {
        super(message);
    }

    /**
     * Creates an exception with a cause
     *
     * @param cause the exception that caused this to be thrown
     */
    public JsonRuntimeException(Throwable cause) {
        super(cause);
    }
}
