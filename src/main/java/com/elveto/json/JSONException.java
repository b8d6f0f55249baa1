package com.elveto.json;

/**
 * The JSONException is thrown by the JSON.org classes when things are amiss.
 */
public class JSONException extends RuntimeException {
    /**
     * Serialization ID
     */
    private static final long serialVersionUID = 0;

    /**
     * Constructs a JSONException with an explanatory message.
     *
     * @param message Detail about the reason for the exception.
     */
    public JSONException(final String message) {
        // Unchecked, so methods that throw it need not declare it.
        super(message);
    }

    /**
     * Constructs a new JSONException with the specified detail message and cause.
     *
     * @param message the detail message (which is saved for later retrieval by the {@link #getMessage()} method).
     * @param cause   the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt> value is permitted, and indicates that
     *                the cause is nonexistent or unknown.)
     */
    public JSONException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new JSONException with the specified cause.
     *
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method); its message becomes the detail message.
     */
    public JSONException(final Throwable cause) {
        // cause must not be null, since its message is read. That message, which may be null,
        // becomes this exception's message.
        super(cause.getMessage(), cause);
    }
}
