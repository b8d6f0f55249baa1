package supply;

/** Supplies a value of T (javax.inject.Provider's contract). */
public interface ValueProvider<T> {
    T get();
}
