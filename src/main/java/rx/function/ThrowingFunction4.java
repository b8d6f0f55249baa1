/*
 * Declares a generic interface with five type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction4<T1, T2, T3, T4, R> {
}
