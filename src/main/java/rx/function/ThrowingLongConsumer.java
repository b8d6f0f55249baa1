/*
 * Callback that takes a primitive long without boxing, whose accept may throw any Exception.
 */
package rx.function;

public interface ThrowingLongConsumer {

    public void accept(long value) throws Exception;

}
