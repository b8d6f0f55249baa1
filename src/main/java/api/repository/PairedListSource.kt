/*
 * Supplies a primary and a secondary ProfileItemBO list.
 */
package api.repository

import app.model.ProfileItemBO

interface PairedListSource {
    fun getPrimaryList(): List<ProfileItemBO>
    fun getSecondaryList(): List<ProfileItemBO>
}
