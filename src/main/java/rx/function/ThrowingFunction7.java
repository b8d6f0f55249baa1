/*
 * Declares a generic interface with eight type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R> {
}
