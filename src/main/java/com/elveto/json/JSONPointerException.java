package com.elveto.json;

/**
 * The JSONPointerException is thrown if an error occurs
 * during evaluating a pointer.
 */
public class JSONPointerException extends JSONException {
    private static final long serialVersionUID = 8872944667561856751L;

    /**
     * Constructs a new JSONPointerException without a detail message.
     */
    protected JSONPointerException() {
        // The cast selects the String constructor. A bare null would be ambiguous between the
        // String and Throwable overloads.
        super((String) null);
    }
}
