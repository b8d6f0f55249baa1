/*
 * Converts consent models into status items; a null list yields an empty list.
 */
package app.mapping

import app.model.ConsentBO
import app.model.ConsentStatusBO

fun ConsentBO.toItem() = ConsentStatusBO(
    idConsent = id,
    isAccepted = this.isEnabled
)

fun List<ConsentBO>?.toItemList() = this?.map { it.toItem() }?.toList() ?: emptyList()
