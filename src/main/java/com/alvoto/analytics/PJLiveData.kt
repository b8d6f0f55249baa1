/*
 * Runs the network side of an analytics client: it fetches and caches project settings, posts
 * stored events, reports transactions and drives the user identify, create and update flow,
 * publishing results through LiveData fields. Each request goes through a PJNetworkUtility that
 * gets this object as its IServiceResponse and a string tag, and onServiceResponse and
 * onServiceError route each result by that tag. The identify flow keeps the profile, user,
 * listener and flow flag in fields that later callbacks read, so callIdentifyUser must run before
 * the create or update callbacks arrive. Events are read from preferences, cleared and held in
 * postingEvents until the post resolves, while a shared in-progress flag in Utils stops a second
 * post from starting.
 */
package com.alvoto.analytics

import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.alvoto.analytics.constants.DebugLog
import es.zenvivex.laligatv.R
import com.alvoto.analytics.interfaces.OnPJDUserLoggedIn
import com.alvoto.analytics.models.MessagesUtil
import com.alvoto.analytics.models.eventsmodel.Event
import com.alvoto.analytics.models.identifyuser.IdentifyUserDTO
import com.alvoto.analytics.models.pjusersmodel.PJDSDKUser
import com.alvoto.analytics.models.projectsettingsdto.ProjectSettingsDTO

import org.json.JSONObject

/**
 * Every request sent here reports back to this same instance, so a second callIdentifyUser before
 * the first one resolves overwrites the profile, user and listener that the first flow's callbacks
 * read.
 */
class PJLiveData(classContext: Context?) : IServiceResponse {
    private var context: Context? = classContext
    private var updateUserURL: String? = null
    private var identifyUserURL: String? = null
    private var transactionURL: String? = null
    private var postEventsURL: String? = null
    private var createUserURL: String? = null
    private var projectSettingsURL: String? = null
    /**
     * Stores the settings JSON together with the time it was saved, so callGetProjectSettings can
     * tell a fresh cached copy from a stale one.
     */
    private var cacheManager: CacheManager? = CacheManager(context)
    /**
     * The observe* methods return these same instances, so observers can use either the field or
     * the method.
     */
    var observableProjectSettings: MutableLiveData<ProjectSettingsDTO?> = MutableLiveData<ProjectSettingsDTO?>()
    var observablePostEvents: MutableLiveData<String?> = MutableLiveData<String?>()
    var observableOnLoginResponse: MutableLiveData<String?> = MutableLiveData<String?>()
    private var userProfileObject: JsonObject? = null
    private var pjdSDKUser: PJDSDKUser? = null
    /**
     * Decides whether a confirmed identify leads to callUpdateUser or goes straight to saving the
     * profile and reporting success.
     */
    private var isUpdateUserFlowActive: Boolean = false
    private var onPJDUserLoggedIn: OnPJDUserLoggedIn? = null
    /**
     * The callbacks compare these tags to route each response, so each tag must stay distinct.
     */
    private val PROJECT_SETTINGS_CALLBACK: String = "PROJECT_SETTINGS_CALLBACK"
    private val POST_EVENTS_CALLBACK: String = "POST_EVENTS_CALLBACK"
    private val CREATE_USER_CALLBACK: String = "CREATE_USER_CALLBACK"
    private val IDENTIFY_USER_CALLBACK: String = "IDENTIFY_USER_CALLBACK"
    private val UPDATE_USER_CALLBACK: String = "UPDATE_USER_CALLBACK"
    private val TRANSACTION_CALLBACK: String = "TRANSACTION_CALLBACK"
    private val PROJECT_SETTINGS_PREF: String = "PROJECT_SETTINGS_PREF"
    private var projectId: String? = ""
    /**
     * Set only by callUpdateUser when the profile still has an "id". The create and update
     * callback writes it back into the profile, and it stays "" if it was never set.
     */
    private var userID: String = ""
    private val lastEventsPreferenceID: String? = ""
    /**
     * Set on a non-200 settings status or a settings request error. While it is true, each event
     * post also requests the settings again.
     */
    private var didProjectSettingsFailed: Boolean = false
    /**
     * Holds the events of the post in flight so onServiceError can restore them after they have
     * been cleared from preferences.
     */
    private var postingEvents: List<Event> = emptyList()


    /**
     * Parses leniently and posts the DTO even when its status is not 200, so observers also see
     * failed settings. If parsing throws, nothing is posted and the failure flag is left
     * unchanged. For example, a network reply with status 500 is not cached, sets
     * didProjectSettingsFailed and still reaches observers.
     */
    fun handleProjectSettingsResponse(response: String?, fromCache: Boolean) {
        val gson = GsonBuilder().setLenient().create()
        try {
            val projectSettingsDTO = gson.fromJson(response, ProjectSettingsDTO::class.java)

            // Replays from the cache skip the save so the stored timestamp keeps its first value.
            // Otherwise every replay would renew the timestamp and the cache would never expire.
            if (projectSettingsDTO.status == 200 && !fromCache) {
                cacheManager!!.saveObjectToPreference(PROJECT_SETTINGS_PREF, response, System.currentTimeMillis())
            }

            if (projectSettingsDTO.status != 200) {
                didProjectSettingsFailed = true
            }
            // postValue may be called from any thread and delivers the value on the main thread.
            observableProjectSettings.postValue(projectSettingsDTO)

            if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                Utils.displayVerboseLogMessage(MessagesUtil.SERVER_PROJECT_INTIALIZED_SUCCESSFULLY)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the field context and the projectId stored by callIdentifyUser, so it depends on that
     * call having run first.
     */
    fun callCreateUser(jsonObject: JsonObject?) {
        createUserURL = Utils.getHost() + context?.getString(R.string.add_user_url_end_point)
        PJNetworkUtility(this, CREATE_USER_CALLBACK).hitService(createUserURL, jsonObject, projectId, 1)
    }

    fun callGetProjectSettings(projectId: String?, context: Context?) {
        // Reads container_refresh_duration from the cached settings and uses it as the freshness
        // window for that same cache. The session interval is saved from the cache even when the
        // cached copy turns out to be stale. A fresh copy is replayed and no request is made.
        if (cacheManager!!.isObjectExists(PROJECT_SETTINGS_PREF)) {
            val projectSettings = cacheManager!!.getJSONObject(PROJECT_SETTINGS_PREF)
            val projectSettingObject = cacheManager!!.getProjectSettingObject(projectSettings)
            val refreshDuration = projectSettingObject?.body?.data?.container_refresh_duration?.toInt()
            //  save session_report_interval in Preference
            Utils.saveSessionDurationInPreference(projectSettingObject?.body?.data?.session_report_interval)
            if (cacheManager!!.isObjectExistsWithTime(PROJECT_SETTINGS_PREF, refreshDuration)) {
                handleProjectSettingsResponse(projectSettings, true)
                return
            }
        }
        // Reached when there is no cached copy or it is stale. The reply arrives in
        // onServiceResponse under PROJECT_SETTINGS_CALLBACK, and the URL is built from the context
        // parameter, not from the field.
        projectSettingsURL = Utils.getHost() + context?.getString(R.string.project_settings_end_point)
        PJNetworkUtility(this, PROJECT_SETTINGS_CALLBACK).hitService(projectSettingsURL, null, projectId, 0)
    }

    /**
     * Only identifyUserObject is sent now. updateProfileObject is kept for the create or update
     * request that the identify reply triggers.
     */
    fun callIdentifyUser(
        projectId: String?, updateProfileObject: JsonObject, identifyUserObject: JsonObject,
        pjdsdkUser: PJDSDKUser, onPJDUserLoggedIn: OnPJDUserLoggedIn, context: Context?, isUpdateUserFlowActive: Boolean
    ) {
        // These fields must be set before the request goes out because the callbacks read them.
        this.projectId = projectId
        this.onPJDUserLoggedIn = onPJDUserLoggedIn
        userProfileObject = updateProfileObject
        pjdSDKUser = pjdsdkUser
        this.isUpdateUserFlowActive = isUpdateUserFlowActive
        identifyUserURL = Utils.getHost() + context?.getString(R.string.identify_user_url_end_point)
        PJNetworkUtility(this, IDENTIFY_USER_CALLBACK).hitService(
            identifyUserURL, identifyUserObject,
            projectId, 1
        )
    }

    /**
     * A successful reply is only logged, and an error only reaches the generic logging in
     * onServiceError.
     */
    fun callReportTransaction(projectId: String?, jsonObject: JsonObject, context: Context?) {
        transactionURL = Utils.getHost() + context?.getString(R.string.transactions_url_end_point)
        PJNetworkUtility(this, TRANSACTION_CALLBACK).hitService(transactionURL, jsonObject, projectId, 1)
    }

    /**
     * The user id goes into the URL path, so "id" is taken out of the body and kept in userID to
     * be added back later. For example, profile {"id":"u1","name":"A"} with userId "u1" sends
     * {"name":"A"} to the update endpoint plus "/u1", and the reply handler restores "id":"u1".
     */
    fun callUpdateUser(userId: String?) {
        if (userProfileObject != null && userProfileObject!!.has("id")) {
            userID = userId!!
            userProfileObject?.remove("id")
        }
        updateUserURL = Utils.getHost() + context?.getString(R.string.update_user_url_end_point)
        PJNetworkUtility(this, UPDATE_USER_CALLBACK).hitService(
            updateUserURL + "/" + userId, userProfileObject, projectId,
            2
        )
    }

    /**
     * Returns the same instance as observableOnLoginResponse.
     */
    fun observeLoginServieResponse(): MutableLiveData<String?> {
        return observableOnLoginResponse
    }

    fun observePostEvents(): MutableLiveData<String?> {
        return observablePostEvents
    }

    fun observeProjectSettingsResponse(): MutableLiveData<ProjectSettingsDTO?> {
        return observableProjectSettings
    }

    /**
     * Replaces the raw response with body.error when both "body" and "error" keys are present. A
     * reply that is not JSON keeps its raw text after the stack trace is printed.
     */
    override fun onServiceError(response: String?, serviceTag: String?) {
        var response = response
        try {
            val `object` = JSONObject(response)
            if (`object`.has("body") && `object`.has("error")) {
                val bodyObject = `object`.getJSONObject("body")
                response = bodyObject.getString("error")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //failed
        if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
            Utils.displayVerboseLogMessage("Error in " + serviceTag + " :: " + response)
        }
        if ((serviceTag == PROJECT_SETTINGS_CALLBACK)) {
            didProjectSettingsFailed = true
        }
        if ((serviceTag == POST_EVENTS_CALLBACK)) {
            // The events the failed post carried are saved again, ahead of any recorded since.
            EventsManagement.saveEventsListInPreference(postingEvents + EventsManagement.getSavedEventsListFromPreference())
            // Clearing the flag after the events are restored lets the next postEventsToServer
            // call retry them.
            Utils.setPostEventRequestInProgress(false)
        }

        // Only a failed create reports onLoginFailure. Identify and update errors are only logged.
        if ((serviceTag == CREATE_USER_CALLBACK)) {
            if (onPJDUserLoggedIn != null) {
                onPJDUserLoggedIn!!.onLoginFailure()
            }
        }
    }

    /**
     * Routes by tag. A tag that matches none of the branches is ignored.
     */
    override fun onServiceResponse(response: String?, serviceTag: String?) {
        if (serviceTag.equals(PROJECT_SETTINGS_CALLBACK)) {
            handleProjectSettingsResponse(response, false)
        } else if (serviceTag.equals(POST_EVENTS_CALLBACK)) {
            val jsonObject = JSONObject(response)
            // A reply without "status", or with a status other than 200, is only logged. Only
            // onServiceError puts postingEvents back.
            if (jsonObject.has("status")) {
                val responseCode: Int = jsonObject.getInt("status")
                if (responseCode == 200) {
                    if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                        Utils.displayVerboseLogMessage(MessagesUtil.SERVER_EVENT_SUCCESS)
                    }
                } else {
                    var error: String = ""
                    if (jsonObject.has("error")) {
                        error = jsonObject.getString("error")
                    }
                    if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                        Utils.displayVerboseLogMessage(MessagesUtil.SERVER_EVENT_REPORT_FAILED + ": " + error)
                    }
                }
            }
            // Cleared whatever the status was, so the next post is not blocked.
            Utils.setPostEventRequestInProgress(false)
        } else if (serviceTag.equals(TRANSACTION_CALLBACK)) {
            if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                Utils.displayVerboseLogMessage(MessagesUtil.SERVER_TRANSACTION_SUCCESS)
            }
        } else if (serviceTag.equals(IDENTIFY_USER_CALLBACK)) {
            // If the user is identified, the flow either moves on to the update step or finishes
            // the login. If the user is not identified, or the reply cannot be parsed, the same
            // profile is sent to create a new user.
            val gson = GsonBuilder().setLenient().create()
            try {
                val identifyUserResponse = gson.fromJson(response, IdentifyUserDTO::class.java)
                if (identifyUserResponse.body.data.isIdentified) {
                    var userId: String? = null
                    if (pjdSDKUser != null) {
                        userId = pjdSDKUser!!.id
                    }
                    if (isUpdateUserFlowActive) {
                        callUpdateUser(userId)
                    } else {
                        UsersManagement.saveUsersObject(userProfileObject.toString())
                        if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                            Utils.displayVerboseLogMessage(MessagesUtil.SERVER_USER_CREATE_SUCCESS)
                        }
                        onPJDUserLoggedIn?.onSuccessfulLogin()
                        // setValue delivers synchronously, and LiveData requires it to be called
                        // on the main thread.
                        observableOnLoginResponse.value = "success"
                    }
                } else {
                    callCreateUser(userProfileObject)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure is handled like a "not identified" reply.
                callCreateUser(userProfileObject)
            }
        } else if (serviceTag.equals(CREATE_USER_CALLBACK) || serviceTag.equals(UPDATE_USER_CALLBACK)) {
            //if the id is not already there saving it from sdk user pojo
            if (userProfileObject != null && !userProfileObject!!.has("id")) {
                // In the update flow "id" was removed earlier, so it is restored from userID. A
                // create request whose profile kept its "id" skips this step.
                userProfileObject?.addProperty("id", userID)
            }
            // Saves the profile, then notifies the listener and observers, which are the same
            // steps as the identified branch without an update.
            UsersManagement.saveUsersObject(userProfileObject.toString())
            if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                Utils.displayVerboseLogMessage(MessagesUtil.SERVER_USER_CREATE_SUCCESS)
            }
            onPJDUserLoggedIn?.onSuccessfulLogin()
            observableOnLoginResponse.value = "success"
        }
    }


    /**
     * Does nothing if a post is already running or there is no network. The flag is set before the
     * events are read so a call that overlaps sees the post as running. The payload holds the
     * stored events, device and app details, the permissions object and, if a saved user exists,
     * its id.
     */
    fun postEventsToServer(projectId: String?, context: Context?) {
        if (!Utils.isPostEventRequestInProgress() && Utils.isInternetConnectionAvailable(context)) {
            Utils.setPostEventRequestInProgress(true)
            val eventList: List<Event>? = EventsManagement.getSavedEventsListFromPreference()
            if (eventList != null && !eventList.isEmpty()) {
                val response = JsonObject()
                val permissions = PJDSDK.permissions
                val savedEvents = EventsManagement.getSavedEventsListFromPreference()
                val gson = Gson()
                val permissionJson = gson.toJson(permissions)
                val eventListJson = gson.toJson(savedEvents)
                val eventListElement = JsonParser().parse(eventListJson)
                val eventListJsonArray = eventListElement.asJsonArray
                val eventObject = JsonParser().parse(permissionJson).getAsJsonObject()
                val sdkUserModel = UsersManagement.getUsersObject()
                val androidId = Settings.System.getString(context?.getContentResolver(), Settings.Secure.ANDROID_ID)
                response.add("events", eventListJsonArray)
                response.addProperty("device_type", "mobile")
                response.addProperty("fingerprint", androidId)
                response.addProperty("app_version", Utils.getAppVersion())
                response.addProperty("connectivity", Utils.getNetworkType())
                response.addProperty("platform", "android")
                response.addProperty("platform_version", Build.VERSION.SDK_INT.toString())
                response.addProperty("sdk_version", "1.7")
                response.addProperty("screen_width", Utils.screenWidth)
                response.addProperty("screen_height", Utils.screenHeight)
                response.addProperty("dispatch_time", DateUtils.getCurrentUTCTime())
                response.addProperty("timezone_offset", DateUtils.timeZone())
                response.add("permissions", eventObject)
                if (sdkUserModel != null) {
                    response.addProperty("user_id", sdkUserModel.id)
                }
                // Saved events are cleared before the request completes. A failed post puts them
                // back in onServiceError.
                postingEvents = savedEvents
                EventsManagement.clearEventsData()
                postEventsURL = Utils.getHost() + context?.getString(R.string.post_events_url_end_point)
                // The outcome returns under POST_EVENTS_CALLBACK: success and non-200 replies are
                // logged in onServiceResponse, and errors restore the events in onServiceError.
                PJNetworkUtility(this, POST_EVENTS_CALLBACK).hitService(
                    postEventsURL,
                    response,
                    projectId,
                    1
                )
                // Retries the settings alongside each post until a settings reply clears the need.
                // The call may be served from the cache if a fresh copy exists.
                if(didProjectSettingsFailed){
                    callGetProjectSettings(projectId,context)
                }



            } else {
                // Resets the flag set above, so an empty store does not block later posts.
                Utils.setPostEventRequestInProgress(false)
                //no data in device
                if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                    Utils.displayVerboseLogMessage(MessagesUtil.ERROR_EMPTY_EVENTS_OBJECT)
                }
            }
        }
    }
}
