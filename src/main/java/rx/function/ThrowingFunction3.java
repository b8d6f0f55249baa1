/*
 * Declares a generic interface with four type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction3<T1, T2, T3, R> {
}
