/*
 * Declares a generic interface with nine type parameters and no methods.
 */
package rx.function;

public interface ThrowingFunction8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
}
