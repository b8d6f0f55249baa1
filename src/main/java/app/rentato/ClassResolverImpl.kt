/*
 * Delegates lookups to the lateinit resolver, which must be assigned before the first call.
 */
package app.rentato

import cp.b_2
import iq.c_2
import sp.g_2

class ClassResolverImpl : ClassResolver {
    lateinit var resolver: c_2
    override fun resolveClassDescriptor(javaClass: g_2): b_2? {
        return resolver.b(javaClass)
    }
}
