/*
 * Wraps an annotations owner in LazyJavaAnnotations bound to this context and returns it as dp.e.
 */
package app.rentato

import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import sp.d_2

fun LazyRentaToContext.createAnnotations(annotationsOwner: d_2): dp.e {
    return LazyJavaAnnotations(this, annotationsOwner)
}
