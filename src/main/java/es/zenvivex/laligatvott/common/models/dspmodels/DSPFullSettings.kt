/*
 * Wraps the server's setting groups as a list of lists and answers whether the user has favourite
 * sports stored.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO as SettingKey
import org.json.JSONArray
import org.json.JSONException

class DSPFullSettings(
    val list: List<List<DSPSettingDto>>
) {

    fun hasFavouriteSports(): Boolean {
        try {
            for (dspSettingDtos in list) {
                // Only the first group whose first entry has the favourite sports key is checked,
                // case-insensitively; an empty JSON array, malformed JSON or no such group all
                // yield false.
                if (!dspSettingDtos.isEmpty() && dspSettingDtos[0].setting.equals(SettingKey.FAVOURITE_SPORT_IDS.toString(), ignoreCase = true)) {
                    val jsonArray = JSONArray(dspSettingDtos[0].appConfiguration)
                    return jsonArray.length() != 0
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return false
    }
}
