/*
 * Stores four nullable per-platform strings, for android, ios, smarttv and web, with no accessors.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable

class Since : Serializable {

    private var android : String? = null
    private var ios : String? = null
    private var smarttv : String? = null
    private var web : String? = null

}
