/*
 * Bundles components, a type parameter resolver and a delegated source of default type qualifiers,
 * and builds a JavaTypeResolver over the context itself.
 */
package app.rentato

import cp.x_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver
import lp.q_2
import app.rentato.a_2
import qq.l_2
import xn.j_2

class LazyRentaToContext(
    val components: a_2,
    val typeParameterResolver: kotlin.reflect.jvm.internal.impl.load.java.lazy.a_2,
    delegateForDefaultTypeQualifiers: j_2<q_2?>,
) {
    val defaultTypeQualifiersDelegate = delegateForDefaultTypeQualifiers
    val defaultTypeQualifiers by delegateForDefaultTypeQualifiers

    val typeResolver = JavaTypeResolver(this, typeParameterResolver)
    /**
     * These are custom getters, so each read calls into components again instead of caching a
     * value.
     */
    val supertypeRegistry: x_2 get() = components.m()
    val javaSourceFinder: l_2 get() = components.u()
}
