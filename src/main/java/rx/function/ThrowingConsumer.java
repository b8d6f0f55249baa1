/*
 * Single-argument callback returning nothing, whose accept may throw any checked Exception.
 */
package rx.function;

public interface ThrowingConsumer<T> {

    void accept(T t) throws Exception;

}
