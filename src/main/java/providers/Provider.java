/*
 * Provider type that extends supply.ValueProvider and adds no members, so get() comes from
 * ValueProvider.
 */
package providers;

import supply.ValueProvider;

public interface Provider<T> extends ValueProvider<T> {

}
