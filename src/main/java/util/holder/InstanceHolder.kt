/*
 * Declares an empty singleton object holding no members or state.
 */
package util.holder

object InstanceHolder {
}
