/*
 * Single-argument boolean test, whose test method may throw any checked Exception.
 */
package rx.function;

public interface ThrowingPredicate<T> {

    boolean test(T t) throws Exception;

}
