package providers;

/**
 * {@link Factory} that always returns the instance it was created with.
 */
public final class InstanceFactory<T> implements Factory<T> {

    public static final InstanceFactory<Object> NULL_FACTORY = new InstanceFactory<>(null);

    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    /**
     * Rejects null with a NullPointerException; use the constructor or NULL_FACTORY when get()
     * must return null.
     */
    public static <T> Factory<T> of(T instance) {
        return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
