/*
 * Sends app analytics to PJDSDK, which the constructor initializes with a key, host and basic
 * cookie permissions before uploading. The tracking methods build an options map holding a label,
 * choose a PJDEvent and a category string, and pass everything through sendEvent. Interaction
 * strings are mapped to events by eventFromInteraction. Login and registration interactions also
 * attach the current user with the fuller cookie-and-marketing permissions, and this object serves
 * as the login callback.
 */
package analytics

import android.content.Context

import analytics2.UserAnalytics

import app.util.toFileName

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.OptionEventNames
import com.zenvivex.laligatv.telemetry.enums.PumjackCategoryValues
import com.zenvivex.laligatv.telemetry.enums.PumjackInteractionValues
import com.alvoto.analytics.PJDSDK
import com.alvoto.analytics.constants.PJDEvent
import com.alvoto.analytics.interfaces.OnPJDUserLoggedIn
import com.alvoto.analytics.models.pjusersmodel.Address
import com.alvoto.analytics.models.pjusersmodel.BasicPermissions
import com.alvoto.analytics.models.pjusersmodel.Cookies
import com.alvoto.analytics.models.pjusersmodel.Marketing
import com.alvoto.analytics.models.pjusersmodel.Membership
import com.alvoto.analytics.models.pjusersmodel.PJDSDKUser
import com.alvoto.analytics.models.pjusersmodel.Permissions

import java.util.HashMap

class PumpjackAnalytics(context:Context, pumpjackKey:String, pumpjackHost:String) : OnPJDUserLoggedIn {

    /**
     * Consent flags are fixed here. basicPermissions, which holds cookies only, is used at SDK
     * initialization, and permissions, which holds cookies plus marketing, is used when a user is
     * attached.
     */
    private val cookies = Cookies(true, true, true, true, false)
    private val marketing = Marketing(true, true, true, true, true, true)
    private val basicPermissions = BasicPermissions(cookies)
    private val permissions = Permissions(cookies, marketing)
    private val appContext : Context = context

    /**
     * Initialization runs in the constructor, so the SDK is set up before any method on this
     * instance reports an event.
     */
    init {
        PJDSDK.initialize(appContext,pumpjackKey , pumpjackHost , basicPermissions)
        PJDSDK.upload()
    }

    /**
     * Events without a branch get an empty category. trackInteraction calls this without isLive,
     * so watched events from that path are categorized as VOD.
     */
    fun categoryOf(event: PJDEvent, isLive: Boolean = false): String {
        return when (event) {
            PJDEvent.CLICKED -> PumjackCategoryValues.PAGE.toString()
            PJDEvent.SEARCHED -> PumjackCategoryValues.SEARCH.toString()
            PJDEvent.VIEWED -> PumjackCategoryValues.PAGE.toString()
            PJDEvent.SUBMITTED -> PumjackCategoryValues.REGISTER.toString()
            PJDEvent.WATCHED -> if (isLive) PumjackCategoryValues.LIVE.toString() else PumjackCategoryValues.VOD.toString()
            PJDEvent.AUTHENTICATED, PJDEvent.LOGGEDOUT -> PumjackCategoryValues.LOGIN.toString()
            else -> ""
        }
    }

    /**
     * Matching compares against each enum value's toString. A null or unrecognized string yields
     * null, which makes trackInteraction skip sending and identifyUser do nothing.
     */
    fun eventFromInteraction(interaction: String?): PJDEvent? {
        when {
            interaction == PumjackInteractionValues.CLICKED.toString() -> return PJDEvent.CLICKED
            interaction == PumjackInteractionValues.REGISTRO_OK.toString() -> return PJDEvent.SUBMITTED
            interaction == PumjackInteractionValues.LOGIN.toString() -> return PJDEvent.AUTHENTICATED
            interaction == PumjackInteractionValues.WATCHED.toString() -> return PJDEvent.WATCHED
            interaction == PumjackInteractionValues.BUSCAR.toString() -> return PJDEvent.SEARCHED
            interaction == PumjackInteractionValues.LOGOUT.toString() -> return PJDEvent.LOGGEDOUT
        }
        return null
    }

    fun identifyUser(eventType: PJDEvent?, userAnalytics: UserAnalytics) {
        if (eventType != null) {
            // Only login and registration events attach a user, and every other event leaves the
            // current user unchanged.
            if (eventType == PJDEvent.AUTHENTICATED || eventType == PJDEvent.SUBMITTED) {
                val user = PJDSDKUser(permissions)
                user.id = userAnalytics.userId
                user.email = userAnalytics.email
                user.first_name = userAnalytics.name
                user.last_name = userAnalytics.surName
                user.dob = userAnalytics.birthDate

                val address = Address()
                address.countryCode = userAnalytics.country
                address.locality = userAnalytics.city
                address.postalCode = userAnalytics.zip
                address.latitude = ""
                address.longitude = ""
                user.address = address

                val membership = Membership()
                // Every user identified here is reported as a club member, whatever the user data
                // says.
                membership.isClubMember = true
                user.membership = membership

                // The city is sent twice: in the address and again under the meta key "City".
                val map = HashMap<String, String>()
                map["City"] = userAnalytics.city
                user.meta = map
                // This object is passed as the login callback, and both of its handlers are empty.
                PJDSDK.setCurrentUser(appContext, user, this)
            }
        }
    }

    /**
     * Track an interaction event.
     * @param action The interaction value being tracked.
     * @param label Optional label associated with the event.
     * @param analyticsHierarchy The current screen hierarchy for context.
     * @param userAnalytics The user analytics object containing user details.
     * @param destination Optional destination label (used for the clicked event).
     */
    fun trackInteraction(
        action: String?,
        label: String?,
        analyticsHierarchy: AnalyticsHierarchy?,
        userAnalytics: UserAnalytics,
        destination: String? = null
    ) {
        if (analyticsHierarchy != null) {
            val options = HashMap<String, String>()
            val screenName = analyticsHierarchy.screenName.toFileName()
            val eventType = eventFromInteraction(action)

            // For example, an action equal to the LOGIN value maps to AUTHENTICATED, so the label
            // is the screen name, the category is LOGIN, and identifyUser then attaches the user.
            val labelValue = when (eventType) {
                PJDEvent.CLICKED -> destination
                PJDEvent.SEARCHED -> label
                else -> screenName
            }

            // A null label leaves the LABEL key out of the options entirely.
            labelValue?.let { options[OptionEventNames.LABEL.toString()] = it }
            eventType?.let { sendEvent(it, screenName, categoryOf(it), options) }
            // User identification runs after the event is sent, and it runs even when the event
            // type is null, in which case it does nothing.
            identifyUser(eventType, userAnalytics)
        }
    }

    /**
     * Track a submitted event from the home screen.
     * @param label The label associated with the action.
     */
    fun trackHomeSubmitted(label: String?) {
        // The screen is always the fixed home value and the category resolves to REGISTER; unlike
        // trackInteraction, no user is attached.
        val options = HashMap<String, String>()
        val screenName = CommonScreenNames.PORTADA.toString()
        val eventType = PJDEvent.SUBMITTED

        if (label != null) {
            options[OptionEventNames.LABEL.toString()] = label
        }

        sendEvent(eventType, screenName, categoryOf(eventType), options)
    }

    /**
     * Track a view event for the current screen.
     * @param analyticsHierarchy The current screen hierarchy for context.
     * @param label Optional name of the content being viewed.
     */
    fun trackView(analyticsHierarchy: AnalyticsHierarchy?, label: String?) {
        if (analyticsHierarchy != null) {
            val screenName = analyticsHierarchy.screenName.toFileName()
            val options = HashMap<String, String>()
            val eventType = PJDEvent.VIEWED

            // A null or empty label falls back to the screen name, so a label of "" is reported as
            // the screen name itself.
            options[OptionEventNames.LABEL.toString()] = label.takeUnless { it.isNullOrEmpty() } ?: screenName

            sendEvent(eventType, screenName, categoryOf(eventType), options)
        }
    }

    /**
     * Send an event to the analytics backend.
     * @param eventType The type of event being sent.
     * @param viewName The screen name associated with the event.
     * @param category The category of the event.
     * @param options Additional options or metadata for the event.
     */
    fun sendEvent(eventType: PJDEvent?, viewName: String, category: String, options: HashMap<String, String>) {
        if (eventType != null) {
            // A null event is dropped silently, and an empty view name is replaced with the OTHER
            // screen value; the category goes last in the SDK call.
            PJDSDK.reportEvent(appContext,eventType, viewName.takeUnless { it.isEmpty() } ?: CommonScreenNames.OTHER.toString(), options, category)
        }
    }

    /**
     * Both login outcomes are ignored, so a failed setCurrentUser has no effect on tracking.
     */
    override fun onLoginFailure() { }
    override fun onSuccessfulLogin() { }
}
