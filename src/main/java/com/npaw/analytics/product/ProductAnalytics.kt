/*
 * Turns app-level user actions such as logins, navigation, sections, search, profiles, player
 * interactions and custom events into named analytics events. Each public tracker first checks its
 * arguments and the state through checkState. It then sends the event in one of two ways: directly
 * on the session through fireEventInternal, or through a registered video adapter along
 * handlePlayerEvent, trackPlayerEvent and fireEventAdapter. Both paths share buildDimensions,
 * which adds the current screen name and splits a fixed set of keys into top-level dimensions.
 * initialize must run first: until then every tracker refuses, and adapters reported by the
 * lifecycle listener are not registered. Player events for an adapter that has not started wait in
 * a queue per adapter until the next player event for that adapter finds it started.
 */
package com.npaw.analytics.product

import com.npaw.analytics.app.AppUtils
import com.npaw.analytics.session.Session
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoAdapterLifecycleListener
import com.npaw.analytics.video.WillSendRequestListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.extensions.Log
import java.util.Timer
import java.util.TimerTask

/**
 * The two function parameters register and unregister this instance's adapter lifecycle listener:
 * the add function is called once during construction and the remove function once from destroy.
 */
class ProductAnalytics constructor(
  private val session: Session,
  private val analyticsOptions: AnalyticsOptions,
  private val addVideoAdapterLifecycleListener: (lifecycleListener: VideoAdapterLifecycleListener) -> Unit,
  private val removeVideoAdapterLifecycleListener: (lifecycleListener: VideoAdapterLifecycleListener) -> Unit
) {

    @Volatile
    var isDestroying = false
      private set

    /**
     * Becomes true only after destroy has stopped the session, dropped every adapter and removed
     * the lifecycle listener; like isDestroying it is never reset.
     */
    @Volatile
    var isDestroyed = false
      private set
    /**************
     * PRIVATE PROPERTIES
     **************/

  enum class EventTypes(val value: String) {
    /**
     * Each entry's value is written by buildDimensions as the "eventType" dimension, after caller
     * dimensions are merged, so a caller cannot override it.
     */
    userProfile("User Profile"),
    user("User"),
    navigation("Navigation"),
    attribution("Attribution"),
    section("Section"),
    contentPlayback("Content Playback"),
    search("Search"),
    externalApplication("External Application"),
    engagement("Engagement"),
    /**
     * Used only by trackEvent, whose event names get the "Custom " prefix.
     */
    custom("Custom Event")
  }

  /**
   * Key used when a player call leaves out videoAdapterIdentifier; adapters are stored under their
   * own identifier, so this lookup finds an adapter only if that adapter's identifier equals this
   * string.
   */
  private val VIDEOADAPTER_DEFAULT_IDENTIFIER = "default"

  //It will be set on initialization
    private var initialized = false
    /**
     * Holds defaults until initialize replaces it; contentFocusIn reads highlightContentAfter from
     * it as the highlight timer delay.
     */
    private var productAnalyticsSettings: ProductAnalyticsSettings = ProductAnalyticsSettings()
    /**
     * Only one content highlight is pending at a time: contentFocusIn replaces this task and its
     * timer after contentFocusOut has cancelled the previous pair.
     */
    private var contentHighlightTimeout: TimerTask? = null
    /**
     * A new Timer, and so a new timer thread, is created for each highlight; it is cancelled by
     * the task after it fires, or by contentFocusOut.
     */
    private var contentHighlightTimer: Timer? = null
    /**
     * Sent as the "paPage" dimension on every event; set by initialize and by each accepted
     * trackNavByName call.
     */
    private var screenName = ""
    /**
     * Last query accepted by trackSearchQuery; trackSearchClick and trackSearchResult fall back to
     * it when their own query is null or empty, and it stays "" until a query is tracked.
     */
    private var searchQuery = ""
    /**
     * Keyed by adapter identifier, so registering a second adapter with the same identifier
     * replaces the first entry in the map.
     */
    private val adapters = HashMap<String, VideoAdapter>()

  /**
   * Captures the arguments of a player event made while its adapter had not started, so
   * handlePlayerEvent can replay them later in the same order through trackPlayerEvent.
   */
  class PendingVideoEvent(
    val eventName: String,
    val contentId: String?,
    val dimensions: Map<String, String>?,
    val metrics: Map<String, Double>
  )

  //Player events held back until the video adapter has started
    private val pendingVideoEvents: MutableMap<String, MutableList<PendingVideoEvent>> = LinkedHashMap()

  /**************
   * LIFECYCLE LISTENERS
   *
   * Listens for events that could affect lifcycle of the plugin.
   **************/
  private val videoRequestListener = object: WillSendRequestListener {
    // Only the "start" request acts here: it sends a "Content Play start" interaction for that
    // adapter, which also flushes any queued player events if the adapter counts as started by
    // then.
    override fun willSendRequest(serviceName: String, videoAdapter: VideoAdapter, params: Map<String, String>) {
          if (serviceName == "start") {
            adapterTrackStart(videoAdapter.identifier)
          }
        }
  }

  /**
   * Tracks adapters as they come and go: creation leads to adapterAfterSet and pre-destruction
   * leads to adapterBeforeRemove, so the map and the queues follow the adapters' own lifetimes.
   */
  private val videoAdapterLifecycleListener: VideoAdapterLifecycleListener = object : VideoAdapterLifecycleListener {
  override fun onVideoAdapterCreated(videoAdapter: VideoAdapter) {
          adapterAfterSet(videoAdapter)
        }

  override fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) {
          adapterBeforeRemove(videoAdapter.identifier)
        }
    }

  /**************
   * CONSTRUCTORS
   **************/
  init {
      // Registered at construction, but adapterAfterSet ignores adapters until initialize has run,
      // and adapters created before that are never added afterwards.
      addVideoAdapterLifecycleListener(videoAdapterLifecycleListener)
    }
  /**************
   * PRIVATE FUNCTIONS and CLASSS
   **************/

  private fun buildDimensions(
    eventType: EventTypes,
    dimensionsInternal: Map<String, String>?,
    dimensionsUser: Map<String, String>?
  ): Map<String, Map<String, String>> {
        // Merge order decides which value wins: paPage goes in first, so internal and user
        // dimensions may replace it; user dimensions replace internal ones; eventSource and
        // eventType replace both. For example, user {"paPage":"X","eventType":"y"} with type
        // search gives paPage X and eventType "Search".
        val dimensions = mutableMapOf<String, String>("paPage" to this.screenName)
        if (dimensionsInternal != null) dimensions.putAll(dimensionsInternal)
        if (dimensionsUser != null) dimensions.putAll(dimensionsUser)
        dimensions.putAll(
            mutableMapOf(
                "eventSource" to "Product Analytics",
                "eventType" to eventType.value
            )
        )
        // Keys found in this list are sent as top-level fields instead of custom dimensions; each
        // of the three contentId spellings is matched on its own, so more than one can be present.
        val dimensionsList = arrayOf(
            "contentid",
            "contentId",
            "contentID",
            "utmSource",
            "utmMedium",
            "utmCampaign",
            "utmTerm",
            "utmContent",
            "profileId",
            "profile_id",
            "username"
        )
        // A LinkedHashMap keeps the top-level keys in the order of dimensionsList rather than the
        // order of the input.
        val dimensionsTop: MutableMap<String, String> = LinkedHashMap()

        // Move the listed dimensions from the custom ones to the top level
        for (element in dimensionsList) {
          if (dimensions.containsKey(element)) {
            // The containsKey check just above ensures the key is present, and the map holds only
            // non-null String values, so the lookup returns a value.
            dimensionsTop.put(element, dimensions[element]!!)
          }
        }
        // Removing the listed keys from the custom map means each value appears in only one of the
        // two maps. Example: {"contentId":"c1","genre":"drama"} ends up as top {"contentId":"c1"}
        // and custom {"genre":"drama",...}.
        for (element in dimensionsList) {
          dimensions.remove(element)
        }

        // Both keys are always present, so the containsKey branches in the callers always take the
        // lookup side.
        return mutableMapOf("custom" to dimensions, "top" to dimensionsTop)
    }

  /**
   * Shared gate for every tracker: it only logs a warning built from the action phrase and returns
   * false, so callers return quietly without throwing.
   */
  private fun checkState(message: String): Boolean {
        if (!this.initialized) {
            Log.analytics.warn("Cannot $message since Product Analytics is uninitialized.")
            return false
        } else if (!this.session.isStarted && !this.session.isExpired) {
            Log.analytics.warn("Cannot $message since session is closed ")
            return false
        }

        return true
    }
        /**
         * SEND EVENTs
         */
      private fun fireEventAdapter(
            eventName: String,
            dimensionsInternal: Map<String, String>? = null,
            dimensionsUser: Map<String, String>? = null,
            metrics: Map<String, Double> = mutableMapOf<String, Double>(),
            videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
        ) {
            // Player events are always tagged with the contentPlayback type, whatever the caller's
            // event name is.
            val dimensions =
                buildDimensions(EventTypes.contentPlayback, dimensionsInternal, dimensionsUser)
    // A missing adapter is only detected here; handlePlayerEvent has already checked it, but
    // queued events replayed later pass through this check again.
    val adapter = adapters[videoAdapterIdentifier]
            // buildDimensions always returns both maps, so the empty fallbacks are never used and
            // the !! below always finds a value.
            val dimensionsCustom = if (dimensions.containsKey("custom")) {
                dimensions["custom"]
            } else {
                LinkedHashMap()
            }
            val dimensionsTop = if (dimensions.containsKey("top")) {
                dimensions["top"]
            } else {
                LinkedHashMap()
            }
            // No queueing at this level: without an adapter the event is logged and dropped.
            if (adapter == null) {
                Log.analytics.warn("Adapter event cannot be fired since adapter is unavailable.")
            } else {
                // The adapter's player adapter receives custom dimensions, metrics and top-level
                // dimensions as separate maps, unlike the session path, which flattens them into
                // one map.
                adapter.playerAdapter.fireEvent(eventName, dimensionsCustom!!, metrics, dimensionsTop!!)
            }

        }

      /**
       * Sends events that do not go through a video adapter. It builds the dimensions, logs the
       * event name, flattens top-level fields, custom dimensions and metrics into one parameter
       * map, and passes that map to session.event.
       */
      private fun fireEventInternal(
            eventName: String,
            eventType: EventTypes,
            dimensionsInternal: Map<String, String>? = null,
            dimensionsUser: Map<String, String>? = null,
            metrics: Map<String, Double> = mutableMapOf<String, Double>()
        ) {
            val dimensions =
                buildDimensions(eventType, dimensionsInternal, dimensionsUser)
            var dimensionsCustom: Map<String, String> = LinkedHashMap()
            var dimensionsTop: Map<String, String> = LinkedHashMap()
            Log.analytics.info(eventName)
            if (dimensions.containsKey("custom")) {
                dimensionsCustom = dimensions["custom"]!!
            }
            if (dimensions.containsKey("top")) {
                dimensionsTop = dimensions["top"]!!
            }

            // HashMap(dimensionsTop) copies the top-level map, so the AppUtils calls below write
            // into the copy; the copy does not keep the ordering of the LinkedHashMap.
            val resultMap = HashMap(dimensionsTop)
            // The custom dimensions and then the metrics are written by AppUtils into the same
            // result map that already holds the top-level fields.
            AppUtils.populateDimensionsParams(dimensionsCustom, resultMap)
            AppUtils.populateMetricsParams(metrics, resultMap)

            this.session.event(
                eventName,
                resultMap
            )
        }

      /**
       * profileType is added only when it is non-null, so an empty string is still sent; profileId
       * becomes a top-level field through buildDimensions.
       */
      private fun getUserProfileDimensions(
            profileId: String,
            profileType: String? = null
        ): Map<String, String> {
            return if (profileType != null) mutableMapOf(
                "profileId" to profileId,
                "profileType" to profileType
            )
            else mutableMapOf("profileId" to profileId)
        }

      /**
       * Routes a player event by the state of its adapter. Without an adapter the event is dropped
       * with a warning. If the adapter has not started, the event is appended to that adapter's
       * queue. If it has started, the queue is sent first in order and cleared, then the current
       * event is sent. Example: trackPlay("c1") before start, then a later "start" interaction
       * once started, sends "Content Play" and then "Content Play start".
       */
      private fun handlePlayerEvent(
            eventName: String,
            contentID: String?,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap(),
            videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
        ) {
            val adapter = adapters[videoAdapterIdentifier]
            if (adapter == null) {
                Log.analytics.warn("Cannot track player event since video adapter is not available")
            } else {
                if (!adapter.flagsState.isStarted) {
                    // A queue is created the first time an event waits for this identifier; later
                    // events append to the same list.
                    val pendingVideoEvents: MutableList<PendingVideoEvent> = if (this.pendingVideoEvents[videoAdapterIdentifier] == null) {
                        mutableListOf()
                    } else {
                        this.pendingVideoEvents[videoAdapterIdentifier]!!
                    }

                    val pendingVideoEvent =
                        PendingVideoEvent(eventName, contentID, dimensions, metrics)
                    pendingVideoEvents.add(pendingVideoEvent)
                    // Storing the list again is needed when it was newly created above; for an
                    // existing list it rewrites the same reference.
                    this.pendingVideoEvents[videoAdapterIdentifier] = pendingVideoEvents
                } else {
                    // Replayed events skip checkState because they call trackPlayerEvent directly;
                    // they were checked when queued, not when sent.
                    this.pendingVideoEvents[videoAdapterIdentifier]?.forEach {
                        this.trackPlayerEvent(
                            it.eventName,
                            it.contentId,
                            it.dimensions,
                            it.metrics,
                            videoAdapterIdentifier
                        )
                    }
                    // The queue is removed after the flush so its events are not sent again on the
                    // next player event.
                    this.pendingVideoEvents.remove(videoAdapterIdentifier)

                    this.trackPlayerEvent(
                        eventName,
                        contentID,
                        dimensions,
                        metrics,
                        videoAdapterIdentifier
                    )
                }
            }
        }

      /**
       * The user id goes in as "username", which buildDimensions moves to the top level.
       */
      private fun loginSuccessfulEvent(
            userId: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            val dimensionsInternal = mutableMapOf("username" to userId)
            fireEventInternal(
                "User Login Successful",
                EventTypes.user,
                dimensionsInternal,
                dimensions,
                metrics
            )
        }

      /**
       * Runs on the highlight Timer's thread once the delay has passed, and sends the event
       * without repeating checkState; contentFocusIn validated the arguments before it scheduled
       * the task.
       */
      private fun trackContentHighlight(
            section: String,
            sectionOrder: Int,
            column: Int,
            row: Int,
            contentID: String,
            dimensions: Map<String, String>?,
            metrics: Map<String, Double>
        ) {
            fireEventInternal(
                "Section Content Highlight",
                EventTypes.section,
                mutableMapOf(
                    "section" to section,
                    "sectionOrder" to sectionOrder.toString(),
                    "column" to column.toString(),
                    "row" to row.toString(),
                    "contentId" to contentID
                ),
                dimensions, metrics
            )
        }

      /**
       * contentId is added only for a non-null contentID, so interactions from
       * trackPlayerInteraction carry it only if the caller's dimensions hold one.
       */
      private fun trackPlayerEvent(
            eventName: String,
            contentID: String?,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap(),
            videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
        ) {
            val dimensionsInternal = hashMapOf<String, String>()
            if (contentID != null) {
                dimensionsInternal["contentId"] = contentID
            }
            fireEventAdapter(eventName, dimensionsInternal, dimensions, metrics,videoAdapterIdentifier)
        }

      /**
       * Shared by userProfileSelected and the loginSuccessful overload with a profile, so both
       * send the same "User Profile Selected" event shape.
       */
      private fun userProfileSelectedEvent(
            profileId: String,
            profileType: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = HashMap()
        ) {
            val dimensionsInternal = getUserProfileDimensions(profileId, profileType)
            fireEventInternal(
                "User Profile Selected",
                EventTypes.userProfile,
                dimensionsInternal,
                dimensions,
                metrics
            )
        }
        /**************
         * ADAPTER MANAGEMENT
         */
      fun adapterAfterSet(adapter: VideoAdapter) {
            // Before initialize the adapter is neither stored nor given the request listener, and
            // nothing registers it later, even after initialize.
            if (this.initialized) {
                adapters[adapter.identifier] = adapter
                adapter.addOnWillSendRequestListener(videoRequestListener)
            }
        }

      /**
       * Unknown identifiers are a no-op; for a known one the request listener is detached, and any
       * player events still queued for it are discarded unsent.
       */
      fun adapterBeforeRemove(videoAdapterIdentifier: String) {
            adapters[videoAdapterIdentifier]?.removeOnWillSendRequestListener(videoRequestListener)
            adapters.remove(videoAdapterIdentifier)
            pendingVideoEvents.remove(videoAdapterIdentifier)
        }

      /**
       * Sends the "start" interaction with empty maps; trackPlayerInteraction still applies
       * checkState, so a closed session blocks it.
       */
      fun adapterTrackStart(videoAdapterIdentifier: String) {
            if (this.initialized) {
                this.trackPlayerInteraction("start", LinkedHashMap(), LinkedHashMap(), videoAdapterIdentifier)
            }
        }
        //****************************************************************************************************
        /* CALLS */
        //****************************************************************************************************
        /**
         * App start
         */
      fun initialize(
            screenName: String,
            productAnalyticsSettings: ProductAnalyticsSettings
        ) {
            // Calling initialize again resets the screen name and settings and restarts the
            // session.
            this.screenName = screenName
            this.productAnalyticsSettings = productAnalyticsSettings
            // validate runs on the settings object that has just been stored, before initialized
            // is set.
            productAnalyticsSettings.validate()
            // Must be set before newSession, which refuses to run while uninitialized.
            this.initialized = true
            // newSession stops whatever session is running and then starts a fresh one.
            newSession()
        }

        /**
         * Content hightlight
         */
  @JvmOverloads
  fun contentFocusIn(
            section: String,
            sectionOrder: Int,
            column: Int,
            row: Int,
            contentID: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Any pending highlight is cancelled first, even when the checks below reject this
            // call, so a rejected focus still clears the previous one.
            contentFocusOut()
            if (!checkState("track content highlight")) {
                return
            } else if (section == "") {
                Log.analytics.warn("Cannot track content highlight since no section has been supplied.")
                return
            } else if (sectionOrder < 1) {
                Log.analytics.warn("Cannot track content highlight since sectionOrder is invalid.")
                return
            } else if (column < 1) {
                Log.analytics.warn("Cannot track content highlight since column is invalid.")
                return
            } else if (row < 1) {
                Log.analytics.warn("Cannot track content highlight since row is invalid.")
                return
            } else if (contentID == "") {
                Log.analytics.warn("Cannot track content highlight since no contentID has been supplied.")
                return
            }
            // The task keeps its own reference to this timer, so cancelling it ends the timer
            // thread even if a later call has already replaced the field.
            val t = Timer()
            this.contentHighlightTimer = t
            // The highlight is only sent if the focus lasts for the whole delay; contentFocusOut
            // or a new contentFocusIn cancels the task before it runs.
            this.contentHighlightTimeout = object: TimerTask() {
                    override fun run() {
                        trackContentHighlight(section, sectionOrder, column, row, contentID, dimensions, metrics)
                        t.cancel()
                    }
                }

            // Delay comes from the settings stored by initialize; the task runs once.
            t.schedule(this.contentHighlightTimeout!!, this.productAnalyticsSettings.highlightContentAfter)
        }

      /**
       * Safe to call repeatedly or with nothing pending: both fields are cleared after cancelling,
       * so a second call finds them null.
       */
      fun contentFocusOut() {
            contentHighlightTimeout?.cancel()
            contentHighlightTimeout = null
            contentHighlightTimer?.cancel()
            contentHighlightTimer = null
        }

        /**
         * Add/Remove player
         */
      fun destroy() {
            // Re-entry guard; isDestroying is set before any teardown, so a nested destroy call
            // from within teardown also returns.
            if (isDestroying || isDestroyed) return
            isDestroying = true
            contentFocusOut()
            Log.analytics.warn("ProductAnalytics instance destroyed through destroy()")
            // Stops the session only if initialize has run; otherwise endSession just logs a
            // warning.
            endSession()
            // Copying the keys first is needed because adapterBeforeRemove removes entries from
            // adapters, and doing that while iterating over the live key set would fail.
            adapters.keys.toList().forEach {
                adapterBeforeRemove(it)
            }
            // Removing the listener last stops new adapters from being reported to an instance
            // that has been torn down.
            removeVideoAdapterLifecycleListener(videoAdapterLifecycleListener)
            isDestroyed = true
        }

        /**
         * Session management
         */
      @JvmOverloads
      fun endSession(
            onSuccessCallback: (() -> Unit) = {},
            onFailCallback: (() -> Unit) = {}
        ) {
            // Both callbacks run synchronously on the calling thread; the success callback runs as
            // soon as session.stop returns.
            if (initialized) {
                this.session.stop()
                onSuccessCallback()
            } else {
                Log.analytics.warn("Cannot end session since Product Analytics is uninitialized.")
                onFailCallback()
            }
        }

      @JvmOverloads
      fun newSession(
            onSuccessCallback: (() -> Unit) = {},
            onFailCallback: (() -> Unit) = {}
        ) {
            // Chains through endSession so the old session is stopped before session.start is
            // called from the success callback.
            if (initialized) {
                this.endSession({
                    // The new session is started with an empty parameter map.
                    this.session.start(LinkedHashMap())
                    onSuccessCallback()
                }, {
                    Log.analytics.warn("Cannot start a new session since there has been a problem stopping the previous one.")
                    onFailCallback()
                })
            } else {
                Log.analytics.warn("Cannot start a new session since Product Analytics is uninitialized.")
                onFailCallback()
            }
        }

        /**
         * User login/logout
         */
      @JvmOverloads
      fun loginSuccessful(
            userId: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // The order matters: the login event is sent first, under the session that was open
            // when the call was made; then userId is stored and a new session is started.
            if (!checkState("log in successfully")) {
                return
            } else if (userId.isBlank()) {
                Log.analytics.warn("Cannot log in successfully since userId is unset.")
                return
            }
            loginSuccessfulEvent(userId, dimensions, metrics)
            analyticsOptions.userId = userId
            newSession()
        }

      /**
       * Sends two events, "User Login Successful" and then "User Profile Selected", both with the
       * same caller dimensions and metrics. It then stores both ids and restarts the session once.
       */
      @JvmOverloads
      fun loginSuccessful(
            userId: String,
            profileId: String,
            profileType: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            if (!checkState("log in successfully")) {
                return
            } else if (userId.isBlank()) {
                Log.analytics.warn("Cannot log in successfully since userId is unset.")
                return
            } else if (profileId.isBlank()) {
                Log.analytics.warn("Cannot log in successfully since profileId is unset.")
                return
            }
            loginSuccessfulEvent(userId, dimensions, metrics)
            userProfileSelectedEvent(
                profileId,
                profileType,
                dimensions,
                metrics
            )
            analyticsOptions.userId = userId
            analyticsOptions.profileId = profileId
            newSession()
        }

      @JvmOverloads
      fun loginUnsuccessful(
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // No user id is needed here and no ids or session change; only the failure event is
            // sent.
            if (!checkState("track log in error")) {
                return
            }
            fireEventInternal(
                "User Login Unsuccessful",
                EventTypes.user, LinkedHashMap(),
                dimensions, metrics
            )
        }

      @JvmOverloads
      fun logout(
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // The logout event goes out before the ids are cleared and the session is restarted,
            // so it is sent in the logged-in session.
            if (!checkState("log out")) {
                return
            }
            fireEventInternal(
                "User Logout",
                EventTypes.user,
                LinkedHashMap(),
                dimensions,
                metrics
            )
            analyticsOptions.userId = null
            analyticsOptions.profileId = null
            newSession()
        }

        /**
         * Navigation
         */
      @JvmOverloads
      fun trackNavByName(
            screenName: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Blank names, including whitespace-only ones, are rejected, and the stored screenName
            // stays unchanged.
            if (!checkState("track navigation")) {
                return
            } else if (screenName.isBlank()) {
                Log.analytics.warn("Cannot track navigation since page has not been supplied.")
                return
            }
            // Updated before firing, so the navigation event's own paPage is the new screen.
            this.screenName = screenName
            // Route and referrer fields are sent as empty strings; caller dimensions with the same
            // keys replace them.
            val dimensionsInternal = mutableMapOf(
                "paRoute" to "", "paRouteDomain" to "", "paFullRoute" to "", "paReferrer" to ""
            )
            fireEventInternal(
                "paNavigation",
                EventTypes.navigation,
                dimensionsInternal,
                dimensions,
                metrics
            )
        }

        /**
         * Attribution
         */
      @JvmOverloads
      fun trackAttribution(
            utmSource: String,
            utmMedium: String? = null,
            utmCampaign: String? = null,
            utmTerm: String? = null,
            utmContent: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Only non-null, non-empty UTM values are kept, and the utm keys are moved to the top
            // level by buildDimensions. Example: ("newsletter", utmMedium = "") keeps only
            // utmSource.
            val dimensionsInternal = mutableMapOf<String, String>()
            if (utmSource != "") dimensionsInternal["utmSource"] = utmSource
            if (utmMedium != null && utmMedium != "") dimensionsInternal["utmMedium"] = utmMedium
            if (utmCampaign != null && utmCampaign != "") dimensionsInternal["utmCampaign"] =
                utmCampaign
            if (utmTerm != null && utmTerm != "") dimensionsInternal["utmTerm"] = utmTerm
            if (utmContent != null && utmContent != "") dimensionsInternal["utmContent"] =
                utmContent
            // The state is checked after the map is built; when every UTM value is empty the call
            // returns without any warning.
            if (!checkState("track attribution") || dimensionsInternal.isEmpty()) {
                return
            }
            // utmUrl is always sent as an empty custom dimension, placed first so a later key with
            // the same name could replace it.
            val dimensionsNonNull =
                mutableMapOf("utmUrl" to "")
            dimensionsNonNull.putAll(dimensionsInternal)
            fireEventInternal(
                "Attribution",
                EventTypes.attribution,
                dimensionsNonNull,
                dimensions,
                metrics
            )
        }

        /**
         * Section
         */
      @JvmOverloads
      fun trackSectionHidden(
            section: String,
            sectionOrder: Int,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Section name must be non-empty and sectionOrder at least 1; the order is sent as a
            // string.
            if (!checkState("track section hidden")) {
                return
            } else if (section == "") {
                Log.analytics.warn("Cannot track section hidden since no section has been supplied.")
                return
            } else if (sectionOrder < 1) {
                Log.analytics.warn("Cannot track section hidden since sectionOrder is invalid.")
                return
            }
            fireEventInternal(
                "Section Hidden",
                EventTypes.section,
                mutableMapOf(
                    "section" to section,
                    "sectionOrder" to sectionOrder.toString()
                ),
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun trackSectionVisible(
            section: String,
            sectionOrder: Int,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Same rules as trackSectionHidden; the two differ only in the event name.
            if (!checkState("track section visible")) {
                return
            } else if (section == "") {
                Log.analytics.warn("Cannot track section visible since no section has been supplied.")
                return
            } else if (sectionOrder < 1) {
                Log.analytics.warn("Cannot track section visible since sectionOrder is invalid.")
                return
            }
            fireEventInternal(
                "Section Visible",
                EventTypes.section,
                mutableMapOf(
                    "section" to section,
                    "sectionOrder" to sectionOrder.toString()
                ),
                dimensions,
                metrics
            )
        }

        /**
         * Content click
         */
      @JvmOverloads
      fun trackContentClick(
            section: String,
            sectionOrder: Int,
            column: Int,
            row: Int,
            contentID: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Same checks as contentFocusIn, but the event is sent at once with no timer, and
            // contentId goes to the top level.
            if (!checkState("track content click")) {
                return
            } else if (section == "") {
                Log.analytics.warn("Cannot track content click since no section has been supplied.")
                return
            } else if (sectionOrder < 1) {
                Log.analytics.warn("Cannot track content click since sectionOrder is invalid.")
                return
            } else if (column < 1) {
                Log.analytics.warn("Cannot track content click since column is invalid.")
                return
            } else if (row < 1) {
                Log.analytics.warn("Cannot track content click since row is invalid.")
                return
            } else if (contentID == "") {
                Log.analytics.warn("Cannot track content click since no contentID has been supplied.")
                return
            }
            fireEventInternal(
                "Section Content Click",
                EventTypes.section,
                mapOf(
                    "section" to section,
                    "sectionOrder" to sectionOrder.toString(),
                    "column" to column.toString(),
                    "row" to row.toString(),
                    "contentId" to contentID
                ),
                dimensions, metrics
            )
        }

        /**
         * Player
         */
      @JvmOverloads
      fun trackPlayerInteraction(
            eventName: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap(),
            videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
        ) {
            // The name is built even for calls that are rejected below; e.g. "pause" becomes
            // "Content Play pause".
            val contentPlayEventName = "Content Play $eventName"
            if (!checkState("track player interaction")) {
                return
            } else if (eventName == "") {
                Log.analytics.warn("Cannot track player interaction since no interaction name has been supplied.")
                return
            }
            // No contentID is passed, so the event is queued or sent according to the adapter's
            // started state, as handlePlayerEvent decides.
            handlePlayerEvent(
                contentPlayEventName,
                null,
                dimensions,
                metrics,
                videoAdapterIdentifier
            )
        }

      @JvmOverloads
      fun trackPlay(
            contentID: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap(),
            videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
        ) {
            // Sent as plain "Content Play" with contentId, which trackPlayerEvent adds and
            // buildDimensions moves to the top level.
            val contentPlayEventName = "Content Play"
            if (!checkState("track play")) {
                return
            } else if (contentID == "") {
                Log.analytics.warn("Cannot track play since no contentID has been supplied.")
                return
            }
            handlePlayerEvent(
                contentPlayEventName,
                contentID,
                dimensions,
                metrics,
                videoAdapterIdentifier
            )
        }

        /**
         * Search
         */
      @JvmOverloads
      fun trackSearchClick(
            section: String,
            sectionOrder: Int,
            column: Int,
            row: Int,
            contentID: String,
            searchQuery: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Unlike trackContentClick, section and sectionOrder are not rejected: an empty
            // section becomes "Search" and an order below 1 becomes 1. Example: ("", 0, 2, 3,
            // "c9") after trackSearchQuery("cats") sends query "cats", section "Search",
            // sectionOrder "1".
            if (!checkState("track search click")) {
                return
            } else if (column < 1) {
                Log.analytics.warn("Cannot track search click since column is invalid.")
                return
            } else if (row < 1) {
                Log.analytics.warn("Cannot track search click since row is invalid.")
                return
            } else if (contentID == "") {
                Log.analytics.warn("Cannot track search click since no contentID has been supplied.")
                return
            }
            fireEventInternal(
                "Search Result Click",
                EventTypes.search,
                mutableMapOf(
                    "query" to (if (null == searchQuery || searchQuery == "") this.searchQuery else searchQuery) as String,
                    "section" to (if (section == "") "Search" else section),
                    "sectionOrder" to (if (sectionOrder < 1) 1 else sectionOrder).toString(),
                    "column" to column.toString(),
                    "row" to row.toString(),
                    "contentId" to contentID
                ),
                dimensions, metrics
            )
        }

      @JvmOverloads
      fun trackSearchQuery(
            searchQuery: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // The query is stored only once the checks pass, and before firing, so later clicks
            // and results can fall back to it.
            if (!checkState("track search query")) {
                return
            } else if (searchQuery == "") {
                Log.analytics.warn("Cannot track search query since no searchQuery has been supplied.")
                return
            }
            this.searchQuery = searchQuery
            fireEventInternal(
                "Search Query",
                EventTypes.search,
                mutableMapOf("query" to searchQuery),
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun trackSearchResult(
            resultCount: Int,
            searchQuery: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // A result count of zero is accepted and only negative counts are refused; the query
            // fallback does not update the stored query.
            if (!checkState("track search result")) {
                return
            } else if (resultCount < 0) {
                Log.analytics.warn("Cannot track search result since resultCount is invalid.")
                return
            }
            fireEventInternal(
                "Search Results",
                EventTypes.search,
                mutableMapOf(
                    "query" to ((if (null == searchQuery || searchQuery == "") this.searchQuery else searchQuery) as String),
                    "resultCount" to resultCount.toString()
                ),
                dimensions,
                metrics
            )
        }

        /**
         * User profiles
         */
      @JvmOverloads
      fun userProfileCreated(
            profileId: String,
            profileType: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = HashMap()
        ) {
            // Creating a profile neither changes analyticsOptions.profileId nor restarts the
            // session.
            if (!checkState("create user profile")) {
                return
            } else if (profileId.isBlank()) {
                Log.analytics.warn("Cannot create user profile since profileId is unset.")
                return
            }
            val dimensionsInternal = getUserProfileDimensions(
                profileId,
                profileType
            )
            fireEventInternal(
                "User Profile Created",
                EventTypes.userProfile,
                dimensionsInternal,
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun userProfileDeleted(
            profileId: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = HashMap()
        ) {
            // Only profileId is sent, with no profileType, and analyticsOptions.profileId is left
            // as it is even when the deleted profile is the current one.
            if (!checkState("delete user profile")) {
                return
            } else if (profileId.isBlank()) {
                Log.analytics.warn("Cannot delete user profile since profileId is unset.")
                return
            }
            val dimensionsInternal = getUserProfileDimensions(profileId)
            fireEventInternal(
                "User Profile Deleted",
                EventTypes.userProfile,
                dimensionsInternal,
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun userProfileSelected(
            profileId: String,
            profileType: String? = null,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = HashMap()
        ) {
            // Selecting a profile sends its event first, then stores profileId and starts a new
            // session, as login does.
            if (!checkState("select user profile")) {
                return
            } else if (profileId.isBlank()) {
                Log.analytics.warn("Cannot select user profile since profileId is unset.")
                return
            }
            userProfileSelectedEvent(profileId, profileType, dimensions, metrics)
            analyticsOptions.profileId = profileId
            newSession()
        }

        /**
         * Generic event tracking.
         */
      @JvmOverloads
      fun trackEngagementEvent(
            eventName: String,
            contentID: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Both the name and contentID are required; the event name gets the "Engagement "
            // prefix and contentId becomes a top-level field.
            if (!checkState("track engagement event")) {
                return
            } else if (eventName == "") {
                Log.analytics.warn("Cannot track engagement event since no eventName has been supplied.")
                return
            } else if (contentID == "") {
                Log.analytics.warn("Cannot track engagement event since no contentID has been supplied.")
                return
            }
            fireEventInternal(
                "Engagement $eventName",
                EventTypes.engagement,
                mutableMapOf("contentId" to contentID),
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun trackEvent(
            eventName: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // The event name gets the "Custom " prefix and no internal dimensions are added beyond
            // paPage, eventSource and eventType.
            if (!checkState("track custom event")) {
                return
            } else if (eventName == "") {
                Log.analytics.warn("Cannot track custom event since no eventName has been supplied.")
                return
            }
            fireEventInternal(
                "Custom $eventName",
                EventTypes.custom,
                HashMap(),
                dimensions,
                metrics
            )
        }

        /**
         * External app.
         */
      @JvmOverloads
      fun trackExternalAppExit(
            appName: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // paExtAppName is not in the top-level list, so it stays among the custom dimensions.
            if (!checkState("track external application exit")) {
                return
            } else if (appName == "") {
                Log.analytics.warn("Cannot track external application exit since no appName has been supplied.")
                return
            }
            fireEventInternal(
                "External Application Exit",
                EventTypes.externalApplication,
                mutableMapOf("paExtAppName" to appName),
                dimensions,
                metrics
            )
        }

      @JvmOverloads
      fun trackExternalAppLaunch(
            appName: String,
            dimensions: Map<String, String>? = null,
            metrics: Map<String, Double> = LinkedHashMap()
        ) {
            // Mirrors trackExternalAppExit with the launch event name; same non-empty appName
            // rule.
            if (!checkState("track external application launch")) {
                return
            } else if (appName == "") {
                Log.analytics.warn("Cannot track external application launch since no appName has been supplied.")
                return
            }
            fireEventInternal(
                "External Application Launch",
                EventTypes.externalApplication,
                mutableMapOf("paExtAppName" to appName),
                dimensions,
                metrics
            )
        }
    }
