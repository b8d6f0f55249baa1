/*
 * Keeps a DRM token and a session token together as one Serializable value.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class SSM(val drmToken: String, val sessionToken: String) : Serializable
