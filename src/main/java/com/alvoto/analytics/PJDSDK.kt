/*
 * Acts as the single entry point of an analytics SDK. It keeps the project id, host, consent
 * permissions and an application context as process-wide state. The reportEvent overloads turn
 * each call into an Event and hand it to EventsManagement, which stores it locally. initialize
 * must run first: it stores the permissions that every reportEvent overload reads, creates the
 * PJLiveData through which all network calls go, and requests the project settings. Stored events
 * leave the device through PJLiveData.postEventsToServer, either from upload or when
 * dispatchEventsIfSessionExpired finds the session window has passed. User identities and
 * transactions are not stored locally; they are serialized with Gson, given the device ANDROID_ID
 * as a fingerprint and passed straight to PJLiveData.
 */
package com.alvoto.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.alvoto.analytics.EventsManagement.clearEventsData
import com.alvoto.analytics.EventsManagement.passEventObjectToDataSet
import com.alvoto.analytics.EventsManagement.saveEventsListInPreference
import com.alvoto.analytics.EventsManagement.getSavedEventsListFromPreference
import com.alvoto.analytics.UsersManagement.clearUserObject
import com.alvoto.analytics.Utils.displayVerboseLogMessage
import com.alvoto.analytics.Utils.saveLoggingInPreference
import com.alvoto.analytics.constants.DebugLog
import com.alvoto.analytics.constants.PJDEvent
import com.alvoto.analytics.constants.TransactionType
import com.alvoto.analytics.interfaces.OnPJDUserLoggedIn
import com.alvoto.analytics.models.MessagesUtil.BACKGROUND_EVENT_RECORDED
import com.alvoto.analytics.models.MessagesUtil.ERROR_COOKIES_NECESSARY_IS_FALSE
import com.alvoto.analytics.models.MessagesUtil.ERROR_EMPTY_PROJECT_ID
import com.alvoto.analytics.models.MessagesUtil.ERROR_PROJECT_ID_IS_NULL
import com.alvoto.analytics.models.MessagesUtil.ERROR_PROJECT_INITIALIZATION
import com.alvoto.analytics.models.MessagesUtil.EXCEPTION_HOST
import com.alvoto.analytics.models.MessagesUtil.EXCEPTION_INVALID_BACKGROUND_EVENT
import com.alvoto.analytics.models.MessagesUtil.EXCEPTION_REPORT_USER
import com.alvoto.analytics.models.MessagesUtil.EXCEPTION_SCREEN_NAME
import com.alvoto.analytics.models.MessagesUtil.EXCEPTION_TRANSACTION
import com.alvoto.analytics.models.MessagesUtil.VIEW_EVENT_RECORDED
import com.alvoto.analytics.models.PJGlobalContext
import com.alvoto.analytics.models.eventsmodel.Event
import com.alvoto.analytics.models.pjusersmodel.BasicPermissions
import com.alvoto.analytics.models.pjusersmodel.PJDSDKUser
import com.alvoto.analytics.models.transactions.PJDTransactions

/**
 * The lint warning about a Context in a static field is silenced; every assignment to the context
 * field below uses applicationContext, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object PJDSDK {

    /**
     * Stays null until initialize runs. Every use goes through ?., so uploads, identity and
     * transaction calls made before initialize do nothing.
     */
    private var pjLiveData: PJLiveData? = null
    private var context: Context? = null
    /**
     * Reading this before initialize or updatePermissions assigns it throws
     * UninitializedPropertyAccessException, and every reportEvent overload reads it.
     */
    lateinit var permissions: BasicPermissions
        private set
    /**
     * May be null or empty, so upload and dispatchEventsIfSessionExpired check it before any
     * upload.
     */
    private var projectId: String? = null
    private var host: String? = null
    private var onPJDUserLoggedIn: OnPJDUserLoggedIn? = null


    /**
     * dispatchEventsIfSessionExpired
     posts the saved events to the server once the session duration has passed since the last dispatch
     */
    fun dispatchEventsIfSessionExpired() {
        // Both sides are in seconds, and abs also lets a clock that went backwards count as
        // elapsed. Example: last dispatch 1000, now 1300, session duration 300 gives 300 >= 300,
        // so events are posted.
        if (Math.abs(System.currentTimeMillis() / 1000 - Utils.getLastDispatchedTime()) >= Utils.getSessionDuration()) {
            // The timestamp moves before projectId is checked, so a missing id still restarts the
            // session window.
            Utils.setLastDispatchedTime(System.currentTimeMillis() / 1000)
            if (!projectId.isNullOrEmpty()) {
                pjLiveData?.postEventsToServer(projectId, context)
            } else {
                displayVerboseLogMessage(ERROR_EMPTY_PROJECT_ID)
            }
        }
    }

    /**
     *  initialize is the function to start the sdk
     */
    fun initialize(context: Context, projectId: String?, host: String?, permissions: BasicPermissions) {
        this.context = context.applicationContext

        this.projectId = projectId
        this.host = host
        this.permissions = permissions
        // The fields above are assigned before this check, so a missing host throws PJDException
        // with the permissions already stored and with pjLiveData still unset.
        if(host.isNullOrEmpty()){
            throw  PJDException(EXCEPTION_HOST, Throwable(EXCEPTION_HOST))
        }
        PJGlobalContext.setContext(context)
        Utils.setHost(host)

        // Created before the projectId checks, so with a missing id pjLiveData exists and later
        // upload calls only log.
        pjLiveData = PJLiveData(context)

        // A null id always logs and stops here. An empty id stops only when verbose logging is on;
        // with any other log level the empty id reaches callGetProjectSettings.
        if (projectId != null) {
            if (projectId.isEmpty()) {
                if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                    displayVerboseLogMessage(ERROR_PROJECT_ID_IS_NULL)
                    return
                }
            }
        } else {
            displayVerboseLogMessage(ERROR_PROJECT_ID_IS_NULL)
            return
        }

            pjLiveData?.callGetProjectSettings(projectId, context)

    }

    /**
     * reportEndTime function is add endTime to last video/audio event
     */
    fun reportEndTime() {
        // Walks the saved list from newest to oldest and acts only on the newest event whose type
        // contains WATCHED or LISTENED. Example: for [WATCHED without endTime, VIEW, LISTENED with
        // endTime], the loop meets the LISTENED event first and returns, so the WATCHED event
        // keeps no endTime.
        val eventList = getSavedEventsListFromPreference()
        for (i in eventList.size downTo 1) {
            if (eventList[i - 1].type.orEmpty().contains(PJDEvent.WATCHED.eventType) || eventList[i - 1].type.orEmpty().contains(PJDEvent.LISTENED.eventType)) {
                if (!eventList[i - 1].endTime.isNullOrEmpty()) {
                    return
                }
                eventList[i - 1].endTime = DateUtils.getCurrentUTCTime()
                // Clears stored events, then saves the whole list, so storage ends up holding the
                // list with the updated endTime.
                clearEventsData()
                saveEventsListInPreference(eventList)
                break
            }
        }
    }

    /**
     * reportEvent function records a view event or a video/audio view
     */
    fun reportEvent(context: Context, eventType: PJDEvent, inView: String, category: String = "") {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)

        // Only an empty screen name throws, before anything is recorded; a whitespace-only name
        // passes.
        if (inView.isEmpty()) {
            throw  PJDException(EXCEPTION_SCREEN_NAME, Throwable(EXCEPTION_SCREEN_NAME))
        }

        val eventObject = Event()
        eventObject.startTime = DateUtils.getCurrentUTCTime()
        eventObject.screenName = inView
        eventObject.type = eventType.eventType
        // isBlank already covers the empty string, so the category is set only when it has a
        // non-whitespace character; otherwise the Event keeps its default.
        if (!category.isBlank() && category.isNotEmpty()) {
            eventObject.category = category
        }
        if(permissions.cookies.necessary) {
            passEventObjectToDataSet(eventObject)
            if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                displayVerboseLogMessage(VIEW_EVENT_RECORDED)
            }
            // A LOGGEDOUT event is stored first and only then clears the user, so the logout
            // itself is recorded.
            clearUserIfLoggedOut(eventType.eventType)
            // Media events return without checking the session window; every other type may
            // trigger an upload here.
            when (eventType) {
                PJDEvent.LISTENED -> return
                PJDEvent.WATCHED -> return
                else -> dispatchEventsIfSessionExpired()
            }
        }else{
            displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
        }
    }

    /*
     * if user logged out then clear user data
     * */

    fun clearUserIfLoggedOut(eventType: String) {
        // Compares type strings, so any caller passing the LOGGEDOUT type string triggers the
        // clear.
        if (eventType == PJDEvent.LOGGEDOUT.eventType) {
            clearUserObject()
        }
    }

    /*
    * setCurrentUser is call when user success fully logged in
    * */

    fun setCurrentUser(context: Context, loggedInUser: PJDSDKUser, onPJDUserLoggedIn: OnPJDUserLoggedIn) {
        this.context = context.applicationContext
        PJGlobalContext.setContext(context.applicationContext)
        this.onPJDUserLoggedIn = onPJDUserLoggedIn
        // Consent is read from the user's own permissions, not from the permissions field that the
        // event calls use.
        if (loggedInUser.permissions != null && loggedInUser.permissions.cookies.necessary) {

            // Any null among id, first name or last name ends in PJDException.
            if (loggedInUser.id == null || loggedInUser.first_name == null
                    || loggedInUser.last_name == null) {

                if (!loggedInUser.id.isNullOrEmpty() && !loggedInUser.first_name.isNullOrEmpty()
                        && !loggedInUser.last_name.isNullOrEmpty()) {
                    if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                        displayVerboseLogMessage(EXCEPTION_REPORT_USER)
                    }
                    return
                }
                throw PJDException(EXCEPTION_REPORT_USER, Throwable(EXCEPTION_REPORT_USER))
            }
            // A missing date of birth, or one that parseDOB rejects, is set to null before the
            // user is serialized.
            if (!isValidDob(loggedInUser.dob)) {
                loggedInUser.dob = null
            }
            val android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
            val userStringData = Gson().toJson(loggedInUser)
            // The user goes through Gson to a JsonObject so that the fingerprint can be added next
            // to the serialized fields.
            val userUnMinifaiedJson = JsonParser().parse(userStringData).asJsonObject

            // The identity payload carries only the user id and the device fingerprint; the full
            // user object goes separately.
            val identityJson = JsonObject()
            identityJson.addProperty("id", loggedInUser.id)
            identityJson.addProperty("fingerprint", android_id)
            userUnMinifaiedJson.addProperty("fingerprint", android_id)

            // The final false marks this as a new login; updateUser makes the same call with true.
            pjLiveData?.callIdentifyUser(projectId, userUnMinifaiedJson, identityJson, loggedInUser, onPJDUserLoggedIn, context,false)
        }else{
            displayVerboseLogMessage(
                    ERROR_COOKIES_NECESSARY_IS_FALSE)
        }
    }


    /* showDebugLogs saves the chosen log level once the sdk has a context
   * */

    fun showDebugLogs(logType: DebugLog) {
        // The level is saved only once some call has stored a context; before that the call does
        // nothing.
        context?.let {
            saveLoggingInPreference(logType)
        }
    }

    /**
     * Replaces the consent state that the later reportEvent calls read. It can also be the first
     * assignment, before initialize.
     */
    fun updatePermissions(permissions: BasicPermissions) {
        this.permissions = permissions
    }

    /**
     * Follows the same steps as setCurrentUser; only the last argument to callIdentifyUser
     * differs.
     */
    fun updateUser(context: Context, loggedInUser: PJDSDKUser, onPJDUserLoggedIn: OnPJDUserLoggedIn) {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)
        this.onPJDUserLoggedIn = onPJDUserLoggedIn

        if (loggedInUser.permissions != null &&  loggedInUser.permissions.cookies.necessary) {

            if (loggedInUser.id == null || loggedInUser.first_name == null
                    || loggedInUser.last_name == null) {

                if (!loggedInUser.id.isNullOrEmpty() && !loggedInUser.first_name.isNullOrEmpty()
                        && !loggedInUser.last_name.isNullOrEmpty()) {
                    if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                        displayVerboseLogMessage(EXCEPTION_REPORT_USER)
                    }
                    return
                }
                throw PJDException(EXCEPTION_REPORT_USER, Throwable(EXCEPTION_REPORT_USER))
            }
            if (!isValidDob(loggedInUser.dob)) {
                loggedInUser.dob = null
            }
            val android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
            val userStringData = Gson().toJson(loggedInUser)
            val userUnMinifaiedJson = JsonParser().parse(userStringData).asJsonObject

            val identityJson = JsonObject()
            identityJson.addProperty("id", loggedInUser.id)
            identityJson.addProperty("fingerprint", android_id)
            userUnMinifaiedJson.addProperty("fingerprint", android_id)

            pjLiveData?.callIdentifyUser(projectId, userUnMinifaiedJson, identityJson, loggedInUser, onPJDUserLoggedIn, context,true)
        }else{
            displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
        }
    }

    /**
     * Posts stored events at once, without checking the session window and without updating the
     * last dispatched time.
     */
    fun upload(){
        if (!projectId.isNullOrEmpty()) {
            pjLiveData?.postEventsToServer(projectId, context)
        }else{
            displayVerboseLogMessage(ERROR_PROJECT_INITIALIZATION)
        }
    }

    /**
     * Null or empty gives false; otherwise the result of parseDOB decides.
     */
    fun isValidDob(dob:String?):Boolean{
        return if(dob.isNullOrEmpty()){
            false
        }else{
            PJDateUtils.parseDOB(dob)
        }
    }

    /**
     * Uses the permissions passed in and the fixed screen name "APP", and never checks the session
     * window, so lifecycle events wait for a later dispatch.
     */
    fun reportAppLifecycleEvent(eventType : String,category: String, permissions:BasicPermissions){
            val eventObject = Event()
            eventObject.startTime = DateUtils.getCurrentUTCTime()
            eventObject.type = eventType
            eventObject.screenName = "APP"
            if(permissions.cookies.necessary) {
              if (!category.isBlank() && category.isNotEmpty()) {
              eventObject.category = category
               }
           passEventObjectToDataSet(eventObject)
              if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                displayVerboseLogMessage(BACKGROUND_EVENT_RECORDED)
             }
            clearUserIfLoggedOut(eventType)
        }else{
          displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
       }
    }

    /**
     * Same flow as the first overload, with the options map attached as meta. Media types again
     * skip the session check.
     */
    fun reportEvent(context: Context, eventType: PJDEvent, inView: String, withOptions: HashMap<String , String>,category: String = "") {
      this.context = context.applicationContext

      PJGlobalContext.setContext(context.applicationContext)

      if (inView.isEmpty()) {
          throw  PJDException(EXCEPTION_SCREEN_NAME, Throwable(EXCEPTION_SCREEN_NAME))
      }
      val eventObject = Event()
      eventObject.startTime = DateUtils.getCurrentUTCTime()
      eventObject.screenName = inView
      eventObject.type = eventType.eventType
      eventObject.meta = withOptions
      if(permissions.cookies.necessary) {
        if (!category.isBlank() && category.isNotEmpty()) {
            eventObject.category = category
        }
        passEventObjectToDataSet(eventObject)
        clearUserIfLoggedOut(eventType.eventType)
        if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
          displayVerboseLogMessage(VIEW_EVENT_RECORDED)
      }
        when (eventType) {
            PJDEvent.LISTENED -> return
            PJDEvent.WATCHED -> return
            else -> dispatchEventsIfSessionExpired()
        }
    }else{
        displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
     }
    }

    /**
     * Attaches the label and records the event, but never calls dispatchEventsIfSessionExpired,
     * whatever the type.
     */
    fun reportEvent(context: Context, eventType: PJDEvent, inView: String, event:String,category: String = "") {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)

       if (inView.isEmpty()) {
           throw  PJDException(EXCEPTION_SCREEN_NAME, Throwable(EXCEPTION_SCREEN_NAME))
       }

        val eventObject = Event()
        eventObject.startTime = DateUtils.getCurrentUTCTime()
        eventObject.label = event
        eventObject.screenName = inView
        eventObject.type = eventType.eventType
        if(permissions.cookies.necessary) {
          if (!category.isBlank() && category.isNotEmpty()) {
            eventObject.category = category
          }
         passEventObjectToDataSet(eventObject)
        if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
           displayVerboseLogMessage(VIEW_EVENT_RECORDED)
        }
       clearUserIfLoggedOut(eventType.eventType)
       }else{
          displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
      }
    }

    /**
     * Attaches both label and meta, and like the label-only overload never starts a dispatch.
     */
    fun reportEvent(context: Context, eventType: PJDEvent, inView: String, event:String, withOptions: HashMap<String , String>,category: String = "") {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)

        if (inView.isEmpty()) {
          throw  PJDException(EXCEPTION_SCREEN_NAME, Throwable(EXCEPTION_SCREEN_NAME))
        }
        val eventObject = Event()
        eventObject.startTime = DateUtils.getCurrentUTCTime()
        eventObject.label = event
        eventObject.screenName = inView
        eventObject.type = eventType.eventType
        eventObject.meta = withOptions
        if(permissions.cookies.necessary) {
          if (!category.isBlank() && category.isNotEmpty()) {
            eventObject.category = category
         }
         passEventObjectToDataSet(eventObject)
        if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
          displayVerboseLogMessage(VIEW_EVENT_RECORDED)
      }
          clearUserIfLoggedOut(eventType.eventType)
      }else{
        displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
      }
    }

    /**
     * Only BACKGROUNDED and FOREGROUNDED are accepted here. Any other type throws. The category is
     * nullable so that a call with a screen name and no category takes the view variant above.
     */
    fun reportEvent(context: Context, eventType: PJDEvent, category : String? = "") {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)

        when(eventType.eventType){
            PJDEvent.BACKGROUNDED.eventType ->{
                // A null category becomes "", which reportAppLifecycleEvent treats as no category.
                reportAppLifecycleEvent(PJDEvent.BACKGROUNDED.eventType,category.orEmpty(), permissions)
            }
            PJDEvent.FOREGROUNDED.eventType ->{
                reportAppLifecycleEvent(PJDEvent.FOREGROUNDED.eventType,category.orEmpty(), permissions)
            }
            else -> {
                if (Utils.getLoggingType() == DebugLog.VERBOSE.logType) {
                    displayVerboseLogMessage(EXCEPTION_INVALID_BACKGROUND_EVENT)
                }
                throw PJDException(EXCEPTION_INVALID_BACKGROUND_EVENT, Throwable(EXCEPTION_INVALID_BACKGROUND_EVENT))
            }
        }
    }

    fun reportEvent(context: Context, eventType: TransactionType, transaction: PJDTransactions) {
        this.context = context.applicationContext

        PJGlobalContext.setContext(context.applicationContext)

        if(permissions.cookies.necessary) {
            // The required-field check runs only when consent is granted; without consent, a
            // transaction with missing fields just logs.
            if (transaction.tax == null || transaction.total == null || transaction.userId == null || transaction.subtotal == null || transaction.products == null) {
                throw PJDException(EXCEPTION_TRANSACTION, Throwable(EXCEPTION_TRANSACTION))
            }
            val typeTransaction = eventType.transactionType
            val android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
            // The current consent state is serialized and attached to each transaction payload
            // under "permissions".
            val permissionsJsonString = Gson().toJson(permissions)
            val transactionJsonString = Gson().toJson(transaction)
            val transactionJson = JsonParser().parse(transactionJsonString).asJsonObject
            val permissionsJson = JsonParser().parse(permissionsJsonString).asJsonObject
            // addProperty replaces any existing member of the same name, so these type and
            // fingerprint values win over any Gson-serialized field with that name.
            transactionJson.addProperty("type", typeTransaction)
            transactionJson.addProperty("fingerprint", android_id)
            transactionJson.add("permissions", permissionsJson)
            // The transaction goes straight to PJLiveData and is never added to the local event
            // list.
            pjLiveData?.callReportTransaction(projectId, transactionJson, context)
      }else{
            displayVerboseLogMessage(ERROR_COOKIES_NECESSARY_IS_FALSE)
      }
    }
}
