package providers;

/** Marks a generated class as the provider of a T (its static provide/create builds the T). */
public interface StaticProvider<T> {
}
