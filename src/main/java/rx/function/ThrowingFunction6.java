/*
 * Declares a generic interface with seven type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction6<T1, T2, T3, T4, T5, T6, R> {
}
