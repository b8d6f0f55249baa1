/*
 * Declares an interface with no members, usable only as a type marker.
 */
package rx.function;

public interface EmptyMarker {

}
