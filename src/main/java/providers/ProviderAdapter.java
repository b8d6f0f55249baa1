package providers;

import supply.ValueProvider;

/**
 * Adapts a {@link ValueProvider} to a {@link Provider}.
 */
public final class ProviderAdapter {

    /**
     * Wraps the delegate in a {@link Provider} that forwards {@code get()} to it.
     *
     * @param delegate the provider to wrap, must not be null
     * @return a provider backed by {@code delegate}
     */
    public static <T> Provider<T> adapt(final ValueProvider<T> delegate) {
        // Fails here with NullPointerException instead of on the first get() call.
        Preconditions.requireNonNull(delegate);
        // Each call returns a new wrapper; nothing is cached or shared.
        return new Provider<T>() {
            @Override
            public T get() {
                return delegate.get();
            }
        };
    }
}
