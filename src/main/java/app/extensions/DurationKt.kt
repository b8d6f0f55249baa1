/*
 * Reports whether a Duration has both its start and end set.
 */
package app.extensions

import es.zenvivex.laligatvott.localData.entities.Duration

fun Duration.hasBounds(): Boolean {
    return start != null && end != null
}
