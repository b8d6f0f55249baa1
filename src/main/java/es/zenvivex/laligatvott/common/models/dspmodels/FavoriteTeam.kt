/*
 * Gson model of a favourite team id and its position, with order defaulting to 0.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.SerializedName

class FavoriteTeam {

    @SerializedName("teamId")
    private var teamId: String? = null

    @SerializedName("order")
    private var order: Int = 0
}
