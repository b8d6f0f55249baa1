/*
 * Keeps a private nullable list of countries, with no accessors and no Gson annotations.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable

class License : Serializable {

    private var countries : List<String>? = null

}
