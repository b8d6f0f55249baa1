/*
 * Single-argument function producing a result, whose apply may throw any checked Exception.
 */
package rx.function;

public interface ThrowingFunction<T, R> {

    R apply(T t) throws Exception;

}
