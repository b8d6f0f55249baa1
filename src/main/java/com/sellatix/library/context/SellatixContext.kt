/*
 * Central store of the string and number constants shared across the library, grouped in nested
 * objects and read by qualified name, such as SellatixContext.Request.LANG. The groups cover
 * environments, app, user, sports and request fields, response statuses, device types, GraphQL
 * operation kinds and names, error texts and panel states. Every value except BASE_URL is a const
 * val, which Kotlin inlines where it is used, so a change only reaches code compiled after it.
 * BASE_URL is a plain var read at runtime and can be reassigned.
 */
package com.sellatix.library.context

object SellatixContext {

    object Environment {
        /**
         * ENV holds a key string, while the other constants here are plain environment names.
         */
        const val ENV = "environment"
        const val PROD = "prod"
        const val STAGE = "stage"
        const val DEV = "dev"
        const val SANDBOX = "sandbox"
        const val TEST = "test"
    }

    object AppInfo {
        const val APP_ID_RMG: String = "RMG"
        const val APP_ID_FMG: String = "FMG"
        /**
         * APP_VERSION holds the key text appVersion and APP_VERSION_VALUE a version number; they
         * are independent, so editing one leaves the other unchanged.
         */
        const val APP_VERSION: String = "appVersion"
        const val APP_VERSION_VALUE: String = "1.1"
        const val MINIMIZE_ICON: String = "MINIMIZE_ICON"
    }

    object User {
        const val USER_ID = "userId"
        const val USER_AUTHN_TOKEN: String = "USER_AUTHN_TOKEN"
    }

    object Sports {
        /**
         * The constant named Context is just the string gameInfo and has nothing to do with
         * android.content.Context.
         */
        const val Context: String = "gameInfo"
        const val BROADCASTER_NAME: String = "broadcasterName"
        const val GAME_ID: String = "gameId"
        const val BOOK_ID: String = "bookId"
        const val JWT_GAME_INFO: String = "jwtGameInfo"
        const val NFL: String = "NFL"
        const val TRN: String = "TRN"
        const val SELLATIX: String = "SELLATIX"
    }

    object PerValue {
        /**
         * Each name embeds its own value, e.g. PER_30 equals 30, so changing a value without
         * renaming the constant would make the name mislead.
         */
        const val PER_01: Int = 1
        const val PER_08: Int = 8
        const val PER_10: Int = 10
        const val PER_18: Int = 18
        const val PER_22: Int = 22
        const val PER_30: Int = 30
        const val PER_70: Int = 70
        const val PER_100: Int = 100
    }

    object Request {
        /**
         * Key names and values sit together here; PER and PX hold the unit strings % and px.
         */
        const val LANG = "lang"
        const val EN = "en"
        const val POSITION = "position"
        const val TOP_RIGHT = "topRight"
        const val WIDTH = "width"
        const val UNIT = "unit"
        const val PER = "%"
        const val PX = "px"
        const val OFFER_ID = "offer_id"
        const val OUTCOME_ID = "outcome_id"
        const val CONTEST_ID = "contest_id"
        const val VALUE = "value"
        const val ENCODED_REQUEST = "encodedRequest"
    }

    object Response {
        /**
         * Status strings are upper case, and String comparison is case sensitive, so success would
         * not match unless the text is exactly SUCCESS.
         */
        const val SUCCESS = "SUCCESS"
        const val FAIL = "FAIL"
    }

    object DeviceInfo {
        const val WEB = "web"
        const val DEVICE = "device"
        const val DEVICE_TYPE = "deviceType"
        const val SMART_APP = "smartApp"
        /**
         * Phone and tablet map to the strings mobile and tablet; the word Android is the separate
         * top-level ANDROID constant.
         */
        const val ANDROID_MOBILE = "mobile"
        const val ANDROID_TABLET = "tablet"
        const val WEBAPP: String = "webApp"
    }

    object QueryType {
        /**
         * The three GraphQL operation kinds, written capitalised as in GraphQL type names.
         */
        const val GRAPHQL_MUTATION: String = "Mutation"
        const val GRAPHQL_QUERY: String = "Query"
        const val GRAPHQL_SUBSCRIP: String = "Subscription"
    }

    object ErrorMessage {
        /**
         * Two families follow, NOT_FOUND texts and NULL_EMPTY texts, while GAMEINFO_OBJECT_FOUND
         * and ALL_PANEL_DATA_FOUND are non-error notes kept beside them.
         */
        const val OBJECT_NULL: String = "Object null"
        const val PANEL_SETTING_NOT_FOUND: String = "PanelSetting object not found"
        const val PANEL_DISPLAY_VIEW_NOT_FOUND: String = "Panel Display view not found"
        const val WIDTH_OBJECT_NOT_FOUND: String = "Width object not found"
        const val WIDTH_IS_ZERO: String = "Width value is zero(0)"
        const val GAMEINFO_OBJECT_NOT_FOUND: String = "GameInfo object not found"
        const val GAMEINFO_OBJECT_FOUND: String = "GameInfo object found"
        const val ALL_PANEL_DATA_FOUND: String = "All panel data found"
        const val FRAGEMENT_MANAGER_NOT_FOUND: String = "FragmentManager not found"

        const val USERID_NOT_FOUND: String = "UserId not found"
        const val GAMEID_NOT_FOUND: String = "GameId not found"
        const val BOOKID_NOT_FOUND: String = "BookId not found"
        const val CONTESTID_NOT_FOUND: String = "ContestId not found"
        const val OUTCOMEID_NOT_FOUND: String = "OutcomeId not found"
        const val OFFERID_NOT_FOUND: String = "OfferId not found"
        const val BROADCASTER_NOT_FOUND: String = "Broadcaster Name not found"
        const val ENVIRONMENT_NOT_FOUND: String = "Environment not found"

        //Query APIs Name
        const val API_NAME_NULL_EMPTY: String = "ApiName null or empty"

        const val UNIT_NULL_EMPTY: String = "Unit null or empty"
        const val USERID_NULL_EMPTY: String = "UserId null or empty"
        const val GAMEID_NULL_EMPTY: String = "GameId null or empty"
        const val BOOKID_NULL_EMPTY: String = "BookId null or empty"
        const val CONTESTID_NULL_EMPTY: String = "ContestId null or empty"
        const val OUTCOMEID_NULL_EMPTY: String = "OutcomeId null or empty"
        const val OFFERID_NULL_EMPTY: String = "OfferId null or empty"
        const val BROADCASTER_NULL_EMPTY: String = "Broadcaster Name null or empty"
        const val ENVIRONMENT_NULL_EMPTY: String = "Environment null or empty"
    }

    const val ANDROID: String = "Android"

    /**
     * Adding or reordering entries shifts their ordinal values; each entry's name() returns
     * exactly the text of its identifier.
     */
    enum class PanelOption {
        ACTIVE,
        OPEN,
        CLOSE,
        MAXIMIZE,
        MINIMIZE,
        CLOSE_PANEL,
        CLOSE_BY_USER
    }

    const val EVENT_RECEIVE_MESSAGE: String = "showAndroidToast"

    object QueryApiName {
        /**
         * Prefixes line up with QueryType: QUERY_ names with Query, MUTATION_ with Mutation and
         * SUBSCRIP_ with Subscription.
         */
        const val QUERY_GET_GAME_STAT_LIST: String = "getGameStatList"
        const val QUERY_GET_GAME_INFO: String = "getGameInfo"
        const val QUERY_GET_APP_INFO: String = "getAppInfo"
        const val MUTATION_PLACE_BET: String = "placeBet"
        const val MUTATION_SEND_PANEL_COMMAND: String = "sendPanelCommand"
        const val SUBSCRIP_LIVE_CONTEST_SUB: String = "liveContestSubscription"
        const val SUBSCRIP_COMMAND_SUB: String = "commandSubscription"
    }

    object BaseUrl {
        /**
         * Unlike everything above, this is a var, so a reassignment is seen by every later reader
         * in the process.
         */
        var BASE_URL: String = "https://registry.vendor.example/"
    }
}
