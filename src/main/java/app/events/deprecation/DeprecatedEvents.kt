/*
 * Drops app events, and parameters of app events, that fetched app settings mark as deprecated.
 * enable() turns filtering on and parses the deprecation JSON from those settings into per-event
 * parameter rules and a set of fully deprecated event names. filterParameters and filterEvents
 * then change the caller's map or list in place using that shared state, and do nothing until
 * enable() has run. Each entry point returns early while CrashGuard reports a crash for this
 * object, and hands any Throwable to CrashGuard instead of throwing.
 */
package app.events.deprecation

import androidx.annotation.RestrictTo
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import common.UriUtils
import instrument.CrashGuard
import org.json.JSONObject
import s2.q_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEvents {
    /**
     * Gate checked by both filters; it is only set in enable().
     */
    private var enabled = false

    /** Defines a deprecation rule. */
    internal class DeprecatedParamRule(
        /** The event to which this rule applies. */
        val eventName: String,
        /** The params to drop from this event. */
        var deprecateParams: List<String>,
    )

    /**
     * One rule per event name whose settings entry is not marked as a whole deprecated event.
     */
    private val rules: MutableList<DeprecatedParamRule> = ArrayList()
    /**
     * Names of events removed entirely by filterEvents.
     */
    private val deprecatedEvents: MutableSet<String> = HashSet()

    @JvmStatic
    fun enable() {
        if (CrashGuard.isCrashing(DeprecatedEvents::class.java)) {
            return
        }
        try {
            // The flag is set before loading, so filtering stays on even if loading the settings
            // fails.
            enabled = true
            loadSettings()
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, DeprecatedEvents::class.java)
        }
    }

    @JvmStatic
    fun filterParameters(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashGuard.isCrashing(DeprecatedEvents::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // The keys are copied so that removing entries from parameters does not change the
            // collection being looped over.
            val parametersToRemove = ArrayList(parameters.keys)

            for (rule in ArrayList(rules)) {
                // For example, a rule for "purchase" with ["a","b"] turns {a=1, c=2} into {c=2},
                // while rules for other events are skipped.
                if (rule.eventName != eventName) continue
                for (param in parametersToRemove) {
                    if (rule.deprecateParams.contains(param)) {
                        parameters.remove(param)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, DeprecatedEvents::class.java)
        }
    }

    @JvmStatic
    fun filterEvents(events: MutableList<AppEvent>) {
        if (CrashGuard.isCrashing(DeprecatedEvents::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }

            // iterator.remove() deletes from the caller's list during traversal without breaking
            // the loop.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEvents.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, DeprecatedEvents::class.java)
        }
    }

    @Synchronized
    private fun loadSettings() {
        if (CrashGuard.isCrashing(this)) {
            return
        }
        try {
            val appId = q_2.m()
            // With no settings available, the existing rules and events are kept as they are.
            val settings = FetchedAppSettingsManager.queryAppSettings(appId, false) ?: return
            try {
                val deprectatedParamsJson = settings.deprecationSettingsJson()
                if (deprectatedParamsJson != null && deprectatedParamsJson.isNotEmpty()) {
                    val deprecatedParamsMap = JSONObject(deprectatedParamsJson)
                    // Rules are rebuilt from scratch on each load.
                    rules.clear()
                    for (event in deprecatedParamsMap.keys()) {
                        val eventCustomParamsJson =
                            deprecatedParamsMap.getJSONObject(event) ?: continue
                        // Given
                        // {"old":{"is_deprecated_event":true},"purchase":{"deprecated_param":["a","b"]}},
                        // "old" joins deprecatedEvents and gets no rule, and "purchase" gets a
                        // rule dropping a and b.
                        if (eventCustomParamsJson.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(event)
                            continue
                        }

                        val deprecatedParamsJsonArray =
                            eventCustomParamsJson.optJSONArray("deprecated_param")
                        // If deprecated_param is missing, the rule keeps an empty list and removes
                        // nothing.
                        val rule: DeprecatedParamRule =
                            DeprecatedParamRule(event, ArrayList())
                        if (deprecatedParamsJsonArray != null) {
                            rule.deprecateParams = UriUtils.jsonArrayToList(deprecatedParamsJsonArray)
                        }
                        rules.add(rule)
                    }
                }
            } catch (e: Exception) {
                // swallow
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
        }
    }
}
