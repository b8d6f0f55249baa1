/*
 * Validates JSON payloads and plain values before they are used, returning the first problem found
 * as a readable message. Each function runs its checks in a fixed order and stops at the first
 * failure, so an input with several problems reports only one. validatePanelData signals success
 * with a fixed string, while the other four functions return null on success.
 */
package com.sellatix.library.utils

import org.json.JSONObject

object ValidateUtil {

    fun validatePanelData(panelData: JSONObject): String
    {
        if(panelData.length() == 0)
            return "Object null"

        if(!panelData.has("gameInfo"))
            return "GameInfo object not found"

        // gameInfo must be a nested object: if the key holds another type, getJSONObject throws
        // JSONException instead of a message being returned.
        if(!panelData.getJSONObject("gameInfo").has("gameId"))
            return "GameId not found"

        // Rejects an explicit JSON null before getString runs, then rejects an empty string.
        if(panelData.getJSONObject("gameInfo").isNull("gameId") || panelData.getJSONObject("gameInfo").getString("gameId").isNullOrEmpty())
            return "GameId null or empty"

        if(!panelData.getJSONObject("gameInfo").has("bookId"))
            return "BookId not found"

        if(panelData.getJSONObject("gameInfo").getString("bookId").isNullOrEmpty())
            return "BookId null or empty"

        // For example, gameInfo {gameId:"g1", bookId:"b1", width:{value:0}} passes every earlier
        // check and returns the zero-width message.
        if(!panelData.getJSONObject("gameInfo").has("width"))
            return "Width object not found"

        // A non-object width, or a missing "value" key, is reported as a zero width.
        if((panelData.getJSONObject("gameInfo").optJSONObject("width")?.optInt("value") ?: 0) == 0)
            return "Width value is zero(0)"

        return "All panel data found"
    }

    fun gameInfoValidateGraphQLQueryData(queryData: JSONObject): String?
    {
        if(queryData.length() == 0)
            return "Object null"

        if(!queryData.has("gameId"))
            return "GameId not found"

        if(queryData.getString("gameId").isNullOrEmpty())
            return "GameId null or empty"

        if(!queryData.has("bookId"))
            return "BookId not found"

        if(queryData.getString("bookId").isNullOrEmpty())
            return "BookId null or empty"

        // Broadcaster name is required here but not in commandSubValidateGraphQLSubscribtionData.
        if(!queryData.has("broadcasterName"))
            return "Broadcaster Name not found"

        if(queryData.getString("broadcasterName").isNullOrEmpty())
            return "Broadcaster Name null or empty"

        return null
    }

    /**
     * This function has no empty-object check, so an empty object falls through to the first has
     * check and reports that GameId was not found.
     */
    fun commandSubValidateGraphQLSubscribtionData(queryData: JSONObject): String?
    {
        if(!queryData.has("gameId"))
            return "GameId not found"

        if(queryData.getString("gameId").isNullOrEmpty())
            return "GameId null or empty"

        if(!queryData.has("bookId"))
            return "BookId not found"

        if(queryData.getString("bookId").isNullOrEmpty())
            return "BookId null or empty"

        return null
    }

    fun panelBetValidateGraphQLMutationData(queryData: JSONObject): String?
    {
        if(queryData.length() == 0)
            return "Object null"

        // Uses snake_case keys for contest, offer and outcome but camelCase keys for gameId and
        // userId, so callers must send both styles.
        if(!queryData.has("contest_id"))
            return "ContestId not found"

        if(queryData.getString("contest_id").isNullOrEmpty())
            return "ContestId null or empty"

        if(!queryData.has("gameId"))
            return "GameId not found"

        if(queryData.getString("gameId").isNullOrEmpty())
            return "GameId null or empty"

        if(!queryData.has("offer_id"))
            return "OfferId not found"

        if(queryData.getString("offer_id").isNullOrEmpty())
            return "OfferId null or empty"

        if(!queryData.has("outcome_id"))
            return "OutcomeId not found"

        if(queryData.getString("outcome_id").isNullOrEmpty())
            return "OutcomeId null or empty"

        if(!queryData.has("userId"))
            return "UserId not found"

        if(queryData.getString("userId").isNullOrEmpty())
            return "UserId null or empty"

        return null
    }

    fun validateWebFragmentHandleMessage(gameId: String,
                                         bookId: String,
                                         mWidth: Int,
                                         broadcastName: String,
                                         userId: String,
                                         unit: String): String?
    {
        // The parameters are non-null, so isNullOrEmpty only rejects empty strings here; width
        // fails only when it is exactly zero, so negative values pass.
        if(gameId.isNullOrEmpty())
            return "GameId null or empty"

        if(bookId.isNullOrEmpty())
            return "BookId null or empty"

        if(mWidth == 0)
            return "Width value is zero(0)"

        if(broadcastName.isNullOrEmpty())
            return "Broadcaster Name null or empty"

        if(userId.isNullOrEmpty())
            return "UserId null or empty"

        if(unit.isNullOrEmpty())
            return "Unit null or empty"

        return null
    }
}
