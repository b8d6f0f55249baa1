package disposable;

/**
 * CompositeDisposable holds items of this type and releases them as a group.
 */
public interface Disposable2 {
    /**
     * Releases the held resources.
     */
    void dispose();

    /**
     * Returns true after {@link #dispose} has been called.
     */
    boolean isDisposed();

}
