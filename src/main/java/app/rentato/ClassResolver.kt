/*
 * Declares a single lookup that maps a g_2 to a nullable b_2.
 */
package app.rentato

import cp.b_2
import sp.g_2

interface ClassResolver {
    fun resolveClassDescriptor(javaClass: g_2): b_2?
}
