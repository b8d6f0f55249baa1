/*
 * Bundles a DRMLicenseBO with an auth token; the defaults build an empty license.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class DRMMetaDataBO(
    val drmLicense: DRMLicenseBO = DRMLicenseBO(),
    val authToken: String = ""
) : Serializable
