/*
 * Sends interactions, screen views and consent choices to the Krux SDK through the static
 * KruxEventAggregator. sendInteraction starts from buildUserBundle, which calls buildBaseBundle.
 * buildBaseBundle advances the per-instance eventSequence counter and stamps user ids, the
 * clientId and a UTC timestamp. sendInteraction then picks an ID_KRUX code by matching the action
 * and passes the bundle to sendEvent. The consent calls build separate bundles flagged with
 * pr=gdpr. trackScreen builds its own bundles and leaves the counter alone.
 */
package com.zenvivex.laligatv.telemetry

import android.os.Bundle
import android.util.Log
import com.krux.androidsdk.aggregator.KruxEventAggregator
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.ConsentsId
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import analytics2.ConsentAnalytics
import app.util.booleanToInt
import analytics2.UserAnalytics
import utils.StringSanitizer
import logging.ErrorLogger as AppLogger
import json.BundleJsonConverter

/**
 * Holds one clientId and one counter, so events built through the same instance share one
 * numbering.
 */
class Krux(private val clientId: String) {


    /**
     * toString returns the stored event code, so callers pass ID_KRUX.X.toString() as the Krux
     * event id, and sendEvent also copies it into event_id.
     */
    enum class ID_KRUX(private val idName: String) {

        ACTION_VIDEO("MqQpFDlz"),
        ANADIR_EQUIPO("MoHMkuYM"),
        SELECCIONAR_PAIS("MtaFRVjZ"),
        REGISTRO ("Mnd1Rlmb"),
        LOGIN ("M2Tdyhzy"),
        ANADIR_DEPORTE("M5NXciSA"),
        VER_VIDEO("M5NOwMNa");

        override fun toString() = idName
    }

    /**
     * toString gives the attribute key written into interaction bundles, except ELEGIR_PAIS, which
     * sendInteraction compares against its action argument.
     */
    enum class PROPERTIES_KRUX(private val propertyName: String) {

        ELEGIR_PAIS("Elegir_Pais"),
        APP("app"),
        MI_EQUIPO("miEquipo"),
        RED_SOCIAL("redSocial"),
        ACCION_VIDEO("accionVideo"),
        VIDEO_NAME("videoName"),
        PAIS("pais"),
        DEPORTES("deportes");

        override fun toString() = propertyName
    }

    /**
     * Incremented once per buildBaseBundle call before it is written, so the first event carries
     * "1". This class never resets it, and trackScreen and the consent calls leave it unchanged.
     */
    private var eventSequence = 0




    /**
     * Scans the list in order; the first consent whose consentArea equals the id's string decides
     * the result through booleanToInt, so later duplicates are ignored.
     */
    private fun findConsentValue(
        consents: List<ConsentAnalytics>,
        consentId: ConsentsId
    ): Int {

        for (consent in consents) {

            if (consent.consentArea.contentEquals(consentId.toString())) {

                return consent.isEnabled.booleanToInt()
            }
        }

        // An empty list or a list with no matching area yields 0.
        return 0
    }

    /**
     * Creates a new formatter on each call. The pattern writes milliseconds followed by the
     * literal text 000Z, so the fraction has six digits with the last three always zero. The zone
     * is forced to UTC so the trailing Z is accurate.
     */
    private fun currentTimestamp(): String {

        val timezone = TimeZone.getTimeZone("UTC")

        val isoFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'"
        )

        isoFormat.timeZone = timezone

        return isoFormat.format(Date())
    }

    /**
     * Both consent calls add this pr=gdpr entry to their bundle before sending.
     */
    private fun addGdprFlag(
        attributes: Bundle
    ) {
        attributes.putString("pr", "gdpr")
    }

    private fun buildBaseBundle(
        withPrefix: Boolean,
        userAnalytics: UserAnalytics
    ): Bundle {

        // Incremented before the bundle is filled, so the sequence value written below belongs to
        // this event.
        eventSequence++

        val attributes = Bundle()

        // Unregistered users get "-" as the user id, so the key is always present; the guest id is
        // written in both cases.
        if (userAnalytics.isRegistered) {
            attributes.putString(
                Firebase.PROPERTY_NAMES_FIREBASE.USER_ID.toString(),
                userAnalytics.userId
            )
        } else {
            attributes.putString(
                Firebase.PROPERTY_NAMES_FIREBASE.USER_ID.toString(),
                "-"
            )
        }

        attributes.putString(
            Firebase.PROPERTY_NAMES_FIREBASE.GUEST_ID.toString(),
            userAnalytics.guestId
        )

        // applyPrefix returns the key as is, so withPrefix does not change any key name.
        attributes.putString(
            applyPrefix(
                withPrefix,
                Firebase.PROPERTY_NAMES_FIREBASE.CLIENT_ID.toString()
            ),
            clientId
        )

        attributes.putString(
            applyPrefix(
                withPrefix,
                Firebase.PROPERTY_NAMES_FIREBASE.EVENT_TIME.toString()
            ),
            currentTimestamp()
        )

        attributes.putString(
            applyPrefix(
                withPrefix,
                Firebase.PROPERTY_NAMES_FIREBASE.EVENT_SEQUENCE.toString()
            ),
            eventSequence.toString()
        )

        return attributes
    }

    /**
     * Adds user_info copies of the guest and user ids and a logado flag to the base bundle, and so
     * also advances eventSequence. The user_info user id holds userId even for unregistered users,
     * whereas the base user id becomes "-".
     */
    fun buildUserBundle(
        @Suppress("UNUSED_PARAMETER") withPrefix: Boolean = false,
        userAnalytics: UserAnalytics
    ): Bundle {

        val attributes =
            buildBaseBundle(
                withPrefix,
                userAnalytics
            )
        attributes.putString("user_info.guest_id", userAnalytics.guestId)
        attributes.putString("user_info.mdp_registered_user_id", userAnalytics.userId)
        // Removing a key the bundle lacks does nothing; these lines only drop plain guestId and
        // registeredUserId entries if they are present.
        attributes.remove("guestId")
        attributes.remove("registeredUserId")

        // Boolean.toString stores the flag as the text "true" or "false".
        attributes.putString(
            applyPrefix(withPrefix, "logado"),
            userAnalytics.isRegistered.toString()
        )

        return attributes
    }

    private fun applyPrefix(
        @Suppress("UNUSED_PARAMETER") withPrefix: Boolean,
        key: String
    ): String {

        return key
    }

    /**
     * The profiling value fills five keys (dc, cd, tg, al, re) and the dataSharing value fills sh.
     * A consent missing from the list gives 0 for its keys.
     */
    private fun buildConsentBundle(
        consents: List<ConsentAnalytics>
    ): Bundle {

        val profiling =
            findConsentValue(
                consents,
                ConsentsId.PERFILATION
            )

        val dataSharing =
            findConsentValue(
                consents,
                ConsentsId.DATA_SHARING
            )

        val attributes = Bundle()

        attributes.putInt("dc", profiling)
        attributes.putInt("cd", profiling)
        attributes.putInt("tg", profiling)
        attributes.putInt("al", profiling)
        attributes.putInt("re", profiling)
        attributes.putInt("sh", dataSharing)

        return attributes
    }

    /**
     * Sends a bundle holding only the GDPR flag; nothing is read back here.
     */
    fun requestConsent() {

        val attributes = Bundle()

        addGdprFlag(attributes)

        KruxEventAggregator
            .consentGetRequest(
                attributes
            )
    }

    /**
     * Example: PERFILATION enabled and DATA_SHARING absent gives booleanToInt(true) on the five
     * profiling keys, sh=0, plus pr=gdpr.
     */
    fun sendConsents(
        consents: List<ConsentAnalytics>
    ) {

        val attributes =
            buildConsentBundle(consents)

        addGdprFlag(attributes)

        KruxEventAggregator
            .consentSetRequest(
                attributes
            )
    }

    /**
     * Each branch compares the action case-insensitively and the first match wins. Because the
     * when has no else, an unmatched action sends nothing.
     */
    fun sendInteraction(action: String, label: String, userAnalytics: UserAnalytics) {
        val sanitizedLabel = StringSanitizer.sanitize(label)
        // Built with withPrefix false. Built before the when, so eventSequence advances even when
        // no branch matches.
        val params = buildUserBundle(userAnalytics = userAnalytics)
        params.putString("article_category", "Interaccion")
        when {

            //Añadir equipo (miEquipo)

            action.equals(
                DmpInteractionValues.EQUIPOPORTADA_ADD.toString(),
                ignoreCase = true
            ) -> {
                //miEquipo
                params.putString(PROPERTIES_KRUX.MI_EQUIPO.toString(), StringSanitizer.normalize(sanitizedLabel))
                sendEvent(ID_KRUX.ANADIR_EQUIPO.toString(), params)
            }

            //Login (redSocial)

            action.equals(
                DmpInteractionValues.EVENTO_CUENTA_LOGIN.toString(),
                ignoreCase = true
            ) -> {
                //mail, facebook o google
                params.putString(PROPERTIES_KRUX.RED_SOCIAL.toString(),
                    when {
                        // The raw label is matched, not the sanitized one, and any other label,
                        // including an empty one, is reported as mail.
                        label.equals("facebook", ignoreCase = true) -> "facebook"
                        label.equals("google", ignoreCase = true) -> "google"
                        else -> "mail"
                    })
                sendEvent(ID_KRUX.LOGIN.toString(), params)
            }

            //Registro (redSocial)

            action.equals(
                CommonInteractionValues.REGISTRO.toString(),
                ignoreCase = true
            ) -> {
                //mail, facebook o google
                params.putString(PROPERTIES_KRUX.RED_SOCIAL.toString(),
                    when {
                        label.equals("facebook", ignoreCase = true) -> "facebook"
                        label.equals("google", ignoreCase = true) -> "google"
                        else -> "mail"
                    })
                sendEvent(ID_KRUX.REGISTRO.toString(), params)
            }

            //Acción video (accionVideo)

            action.equals(
                DmpInteractionValues.ACCION_VIDEO_COMPARTIR.toString(),
                ignoreCase = true
            ) || action.equals(
                DmpInteractionValues.ACCION_VIDEO_FAVORITO.toString(),
                ignoreCase = true
            ) -> {
                // Stores the action as received, in the caller's case, so it is either the share
                // or the favourite value.
                params.putString(PROPERTIES_KRUX.ACCION_VIDEO.toString(), action)
                params.putString(PROPERTIES_KRUX.VIDEO_NAME.toString(), StringSanitizer.normalize(sanitizedLabel)) // videoName
                sendEvent(ID_KRUX.ACTION_VIDEO.toString(), params)
            }

            //Seleccionar país (pais)

            action.equals(
                PROPERTIES_KRUX.ELEGIR_PAIS.toString(),
                ignoreCase = true
            ) -> {
                // Uses the raw label, normalized but not sanitized.
                params.putString(PROPERTIES_KRUX.PAIS.toString(), StringSanitizer.normalize(label))
                sendEvent(ID_KRUX.SELECCIONAR_PAIS.toString(), params)
            }

            //Añadir deportes fav (deportes)

            action.equals(
                DmpInteractionValues.INTERESES_SELECT.toString(),
                ignoreCase = true
            ) -> {
                // Sanitized but not normalized, unlike the team and video branches.
                params.putString(PROPERTIES_KRUX.DEPORTES.toString(), sanitizedLabel) // deportes
                sendEvent(ID_KRUX.ANADIR_DEPORTE.toString(), params)
            }

            //Ver video (videoName)

            action.equals(
                DmpInteractionValues.ACTION_VIDEO_PLAY.toString(),
                ignoreCase = true
            ) -> {
                params.putString(PROPERTIES_KRUX.VIDEO_NAME.toString(), StringSanitizer.normalize(sanitizedLabel)) // videoName
                sendEvent(ID_KRUX.VER_VIDEO.toString(), params)
            }
        }
    }

    /**
     * Overwrites any existing event_id and app entries, logs the whole bundle, then fires it under
     * the same id.
     */
    private fun sendEvent(identifierKrux: String, params: Bundle) {
        params.putString("event_id", identifierKrux)
        params.putString("app","SportsTV")
        AppLogger.info("Interaction: $identifierKrux $params")
        KruxEventAggregator.fireEvent(identifierKrux, params)
    }

    /**
     * Does not use buildBaseBundle, so no client id, timestamp or sequence is attached. Screen
     * attributes go in one bundle and the guest and user ids in a second.
     */
    fun trackScreen(analyticsHierarchy: AnalyticsHierarchy, userAnalytics: UserAnalytics) {
        val screen = StringSanitizer.normalize(analyticsHierarchy.screenName)
        val attributes = Bundle()
        val pageViewUserInfo = Bundle()
        attributes.putString("sportstv_screenname",screen)
        if (userAnalytics.isRegistered) {
            attributes.putString("sportstv_logado","true")
        } else {
            attributes.putString("sportstv_logado","false")
        }
        attributes.putString("sportstv_subscriber",userAnalytics.hasSubscription.toString())
        pageViewUserInfo.putString("user_info.guest_id", userAnalytics.guestId)
        pageViewUserInfo.putString("user_info.mpd_registered_user_id", userAnalytics.userId)
        // The JSON forms feed only the debug log; the SDK receives the Bundles themselves.
        val attrJson = BundleJsonConverter.toJson(attributes)
        val userInfoJson = BundleJsonConverter.toJson(pageViewUserInfo)
        Log.d("Krux Event", "$screen\n$attrJson\n$userInfoJson")
        KruxEventAggregator.trackPageView(
            screen,
            attributes,
            pageViewUserInfo
        )
    }

}
