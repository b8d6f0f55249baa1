/*
 * Declares a generic interface with six type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction5<T1, T2, T3, T4, T5, R> {
}
