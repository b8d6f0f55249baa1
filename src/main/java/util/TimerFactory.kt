/*
 * Creates a java.util.Timer that is named only when a name is given.
 */
package util

import java.util.Timer

fun createTimer(name: String?, daemon: Boolean): Timer = if (name == null) Timer(daemon) else Timer(name, daemon)
