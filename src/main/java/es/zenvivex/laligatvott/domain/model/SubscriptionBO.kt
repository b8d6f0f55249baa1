/*
 * Serializable subscription with an id, a name and its in-app products.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class SubscriptionBO(
    val id: String,
    val name: String,
    val inApp: List<InAppBO>
) : Serializable
