/*
 * Keeps a fixed set of b_2 values built from six s_2 fields, plus a separate fallback built from
 * s_2.j, and checks a d_2 by passing a callback to its l method.
 */
package reflect

import cp.l0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.d_2
import lp.r_2
import lp.s_2
import zp.b_2

internal object ClassIdRegistry {

    /**
     * mapTo collects into a set, so if two fields give equal b_2 values, the set holds fewer than
     * six entries.
     */
    val CLASS_IDS: Set<b_2> = listOf(
        s_2.a,
        s_2.l,
        s_2.m,
        s_2.d,
        s_2.f,
        s_2.i
    ).mapTo(mutableSetOf()) { b_2.m(it) }

    val FALLBACK_CLASS_ID: b_2 = b_2.m(s_2.j)

    // True when the class carries the annotation identified by r_2.a.a().
    fun containsClassId(klass: d_2): Boolean {
        // Only the callback's c method can set this flag, and c returns null for every id it
        // receives.
        var containsClassId = false

        klass.l(object : d_2.c_2 {
            override fun a() {}

            override fun c(classId: b_2, source: l0_2): d_2.a_2? {
                if (classId == r_2.a.a()) containsClassId = true
                return null
            }
        }, null)

        return containsClassId
    }

}
