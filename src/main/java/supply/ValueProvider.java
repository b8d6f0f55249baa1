package supply;

/**
 * Supplies a value of T (javax.inject.Provider's contract). The factories of app/di* make their value
 * through their static create() and don't supply one here; the providers that hold a value
 * (InstanceFactory, ScopedProvider) override get().
 */
public interface ValueProvider<T> {
    default T get() {
        throw new UnsupportedOperationException(getClass().getName() + " makes its value through create()");
    }
}
