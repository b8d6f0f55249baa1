/*
 * Abstract base whose subclasses supply a single no-argument onEvent callback.
 */
package app.cast.session;

public abstract class SessionCallbackBase {
    public abstract void onEvent();
}
