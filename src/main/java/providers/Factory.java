/*
 * Marker subtype of Provider implemented by each network factory here; it adds no methods.
 */
package providers;

public interface Factory<T> extends Provider<T> {

}
