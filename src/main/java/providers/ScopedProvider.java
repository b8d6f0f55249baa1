/*
 * Memoizing provider. The first get() calls the delegate inside a synchronized block, stores the
 * value and drops the delegate, and later calls return the stored value without locking. of()
 * never wraps a ScopedProvider twice, and ofLegacy first adapts a ValueProvider. checkResult
 * catches a delegate that re-entered get() and produced a different object.
 */
package providers;

import supply.ValueProvider;

/**
 * Provider that calls its delegate once, under a double-checked lock, and then returns the cached result.
 */
public final class ScopedProvider<T> implements Provider<T> {

    /**
     * A sentinel distinct from every real value, so a delegate that returns null has its null
     * cached rather than being called again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> provider;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider<T> provider) {

        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {

        Preconditions.requireNonNull(delegate);

        // Wrapping an existing ScopedProvider would add a second lock and cache around the same
        // value, so it is returned as-is.
        return delegate instanceof ScopedProvider ? delegate : new ScopedProvider<>((delegate));

    }

    @Deprecated
    public static <P extends ValueProvider<T>, T> ValueProvider<T> ofLegacy(P delegate) {
        return of(ProviderAdapter.adapt(delegate));
    }


    private static Object checkResult(Object previous, Object result) {

        // This only fires when the delegate, while running, re-entered get() on this same provider
        // (the monitor is reentrant) and stored a value. The outer result must then be that same
        // object.
        if(previous != UNINITIALIZED && previous != result)
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + previous + " & " + result + ". This is likely due to a circular dependency.");

        return result;
    }


    @Override
    public T get() {

        Object result = instance;

        if(result == UNINITIALIZED) {
            synchronized(this) {
                // Re-read under the lock, because another thread may have stored the value after
                // the unlocked read.
                result = instance;
                if(result == UNINITIALIZED) {
                    result = provider.get();
                    instance = checkResult(instance, result);
                    // the delegate is no longer needed once the value is cached
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
