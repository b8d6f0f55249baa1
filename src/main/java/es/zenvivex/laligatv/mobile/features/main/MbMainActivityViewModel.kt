/*
 * Backs the main screen: it exposes LiveData for a status, one-shot actions, the stored user and a
 * logged-out user, and runs every use case through the base class's executeUseCase, mostly with
 * error handlers that do nothing. Screen lifecycle calls drive it: onResume registers a Chromecast
 * reconnect listener and sends home telemetry, refreshData resumes a casting video, loads program
 * types and reloads the user, and viewDestroyed stops discovery and closes billing. Favorite and
 * scheduled videos are added or removed by stored type, and scheduled changes are also reported to
 * telemetry. Once billing is bound to an activity, the first pending purchase plus the stored user
 * becomes an OpenWebSocket action.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.app.Activity
import analytics.ScreenHierarchyMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usecase.GetCurrentUserUseCase
import app.usecase.GetUserProfileUseCase
import app.billing.usecase.DisconnectBillingUseCase
import app.billing.usecase.LaunchPurchaseUseCase
import app.cache.ProgramTypeRepository
import app.player.chromecast.ChromecastManager
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.video.AddFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import es.zenvivex.laligatvott.domain.video.RemoveFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import app.mapper2.toUserModel
import app.model.UserActionInput
import app.notification.usecase.GetPushEnabledUseCase
import app.subscription.usecase.GetPurchasesUseCase
import datasource.UserLocalDataSource
import videos.GetVideoInfoUseCase

class MbMainActivityViewModel(
    private val addFavoriteVideoUseCase: AddFavoriteVideoUseCase,
    private val addScheduledVideoUseCase: AddScheduledVideoUseCase,
    private val removeFavoriteVideoUseCase: RemoveFavoriteVideoUseCase,
    private val removeScheduledVideoUseCase: RemoveScheduledVideoUseCase,
    private val getVideoInfoUseCase: GetVideoInfoUseCase,
    private val getProgramTypesUseCase: GetProgramTypesUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val logOutUserCase: GetUserProfileUseCase,
    private val areNotificationsEnableUseCase: GetPushEnabledUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val chromecastManager: ChromecastManager,
    private val telemetry: AnalyticsTracker,
    private val closeBillingConnectionUseCase: DisconnectBillingUseCase,
    private val clientId: String,
    private val bindBillingActivityUseCase: LaunchPurchaseUseCase,
    private val getPendingPurchasesUseCase: GetPurchasesUseCase,
    private val userLocalDataSource: UserLocalDataSource
) : BaseViewModel() {
    /**
     * In this class only showVideo writes this, always with ShowChromecastResumingVideo.
     */
    private val mutableStatus: MutableLiveData<MainActivityStatus> = MutableLiveData()
    val status: LiveData<MainActivityStatus> = mutableStatus

    /**
     * Kept private and handed out through getActions; recoverPendingPurchase is its only writer.
     */
    private val mutableActions: MutableLiveData<MainActivityActions> = MutableLiveData()
    private val actions: LiveData<MainActivityActions> = mutableActions

    /**
     * Written by fetchStoredUserData; the stored-user use case can return null, so observers may
     * receive null.
     */
    private val mutableUser: MutableLiveData<UserBO> = MutableLiveData()
    val user: LiveData<UserBO> = mutableUser

    /**
     * Filled by logOut; the same instance is returned from every logOut call.
     */
    private val mutableLoggedOutUser: MutableLiveData<UserBO> = MutableLiveData()
    val loggedOutUser: LiveData<UserBO>
        get() = mutableLoggedOutUser

    /**
     * The listener is registered before the telemetry, and the telemetry is skipped when no local
     * user exists.
     */
    fun onResume() {
        registerChromecastListener()
        sendDisplayHomeTelemetry()
    }

    @VisibleForTesting
    fun checkProgramTypes() {
        // Program types are only requested while the shared cache is empty; the result of execute
        // is not stored here.
        if (ProgramTypeRepository.programTypes.isEmpty()) {
            executeUseCase(
                onAction = {
                    getProgramTypesUseCase.execute(Unit)
                },
                onError = {
                    ProgramTypeRepository.programTypes = emptyList()
                }
            )
        }
    }

    fun resumeChromecastVideo() {
        // Nothing happens unless a session is connected and it reports a current asset id.
        if (chromecastManager.isSessionConnected()) {
            chromecastManager.getCurrentAssetId()?.let {
                showVideo(it)
            }
        }
    }

    /**
     * Order matters little for data, but the resume check runs first so a casting video is shown
     * before the other loads start.
     */
    fun refreshData() {
        resumeChromecastVideo()
        checkProgramTypes()
        fetchStoredUserData()
    }

    /**
     * The result arrives later through postValue; on failure the returned LiveData keeps its
     * previous value, possibly none.
     */
    fun logOut(): LiveData<UserBO> {
        executeUseCase(
            onAction = {
                mutableLoggedOutUser.postValue(logOutUserCase.execute(Unit))
            },
            onError = { }
        )
        return loggedOutUser
    }

    fun pauseChromecast() {
        chromecastManager.startActiveDiscovery()
    }

    fun playChromecast() {
        chromecastManager.startPassiveDiscovery()
    }

    fun storeVideo(
        video: VideoBO,
        storedType: StoredTypeBO
    ) {
        // Any stored type other than FAVORITE or SCHEDULED does nothing.
        executeUseCase(
            onAction = {
                when (storedType) {
                    StoredTypeBO.FAVORITE -> addFavoriteVideoUseCase.execute(
                        video
                    )

                    StoredTypeBO.SCHEDULED -> {
                        addScheduledVideoUseCase.execute(video)
                        // Runs only after the scheduled add returns, so a failing add sends no
                        // alert telemetry.
                        sendAddAlertTelemetry(video)
                    }

                    else -> Unit
                }
            },
            onError = { }
        )
    }

    fun deleteVideo(
        video: VideoBO,
        storedType: StoredTypeBO
    ) {
        // Mirrors storeVideo: only FAVORITE and SCHEDULED are handled, and removal telemetry
        // follows only a successful scheduled removal.
        executeUseCase(
            onAction = {
                when (storedType) {
                    StoredTypeBO.FAVORITE -> removeFavoriteVideoUseCase.execute(
                        video
                    )

                    StoredTypeBO.SCHEDULED -> {
                        removeScheduledVideoUseCase.execute(video)
                        sendRemoveAlertTelemetry(video)
                    }

                    else -> Unit
                }
            },
            onError = { }
        )
    }

    fun onAddVideoFavorite(contextData: String) {
        // The action is sent with no user attached; only the client id and the caller's context
        // data identify it.
        executeUseCase(
            onAction = {
                val input = UserActionInput(
                    clientId = clientId,
                    user = null,
                    userActionString = UserActions.ADD_AS_FAVORITE.toString(),
                    contextData = contextData
                )
                sendUserActionUseCase.execute(input)
            },
            onError = { }
        )
    }

    /**
     * Same shape as onAddVideoFavorite, differing only in the REMOVE_AS_FAVORITE action.
     */
    fun onDeleteVideoFavorite(contextData: String) {
        executeUseCase(
            onAction = {
                val input = UserActionInput(
                    clientId = clientId,
                    user = null,
                    userActionString = UserActions.REMOVE_AS_FAVORITE.toString(),
                    contextData = contextData
                )
                sendUserActionUseCase.execute(input)
            },
            onError = { }
        )
    }

    /**
     * Each call creates a new LiveData. Its value is the negation of the enabled flag: enabled
     * true posts false, and enabled false posts true.
     */
    fun shouldShowNotificationsDialog(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()

        executeUseCase(
            onAction = {
                data.postValue(!areNotificationsEnableUseCase.execute(Unit))
            },
            // Show the dialog when the notification state can't be read
            onError = { data.postValue(true) }
        )

        return data
    }

    /**
     * Discovery stops at once, while the billing connection is closed through executeUseCase.
     */
    fun viewDestroyed() {
        chromecastManager.stopDiscovery()
        executeUseCase(
            onAction = { closeBillingConnectionUseCase.execute(Unit) },
            onError = { }
        )
    }

    fun purchased() {
        executeUseCase(
            onAction = { getPurchaseUseCase.execute(Unit) },
            onError = { }
        )
    }

    /**
     * Billing is bound first, then pending purchases are checked, so a recovered purchase is
     * looked up right after the activity is attached.
     */
    fun onBindActivity(activity: Activity) {
        bindBillingActivity(activity)
        recoverPendingPurchase()
    }

    fun getActions(): LiveData<MainActivityActions> = actions

    fun bindBillingActivity(activity: Activity) {
        executeUseCase(
            onAction = { bindBillingActivityUseCase.execute(activity) },
            onError = { }
        )
    }

    /**
     * A null video info result leaves the status unchanged; otherwise the status carries the video
     * for resuming playback.
     */
    @VisibleForTesting
    fun showVideo(id: String) {
        executeUseCase(
            onAction = {
                getVideoInfoUseCase.execute(id)?.let {
                    mutableStatus.value =
                        MainActivityStatus.ShowChromecastResumingVideo(it)
                }
            },
            onError = { }
        )
    }

    /**
     * Only the first pending purchase is considered, and no action is posted unless both it and a
     * stored user exist.
     */
    fun recoverPendingPurchase() {
        executeUseCase(
            onAction = {
                val pendingPurchase = getPendingPurchasesUseCase.execute(Unit).firstOrNull()
                val user = getStoredUserUseCase.execute(Unit)

                if (pendingPurchase != null && user != null) {
                    mutableActions.postValue(MainActivityActions.OpenWebSocket(pendingPurchase, user))
                }
            },
            onError = { }
        )
    }

    /**
     * Assigns whatever the use case returns, including null when no user is stored.
     */
    fun fetchStoredUserData() {
        executeUseCase(
            onAction = {
                mutableUser.value = getStoredUserUseCase.execute(Unit)
            },
            onError = { }
        )
    }

    /**
     * Reads the user straight from the local data source rather than through a use case, and sends
     * one DISPLAY_HOME interaction labelled with the INICIO screen.
     */
    private fun sendDisplayHomeTelemetry() {
        userLocalDataSource.getCurrentUser()?.let { user ->
            telemetry.trackInteraction(
                eventName = CommonEventNames.DISPLAY_HOME.toString(),
                userAnalytic = user.toLocalUserModel(),
                appAnalytics = createAppInfo(),
                label = CommonScreenNames.INICIO.toString(),
                analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.INICIO).buildHierarchy()
            )
        }
    }

    /**
     * Declared suspend so it can run inside storeVideo's onAction; it starts its own
     * executeUseCase, so its failures are handled apart from the add.
     */
    private suspend fun sendAddAlertTelemetry(contextData: VideoBO) {
        executeUseCase(
            onAction = {
                getStoredUserUseCase.execute(Unit)?.let {
                    // The action name is the two enum strings joined with no separator, and the
                    // label is the video id.
                    telemetry.trackAction(
                        action = "${CommonInteractionValues.ALERTA}${CommonInteractionValues.ANADIR}",
                        userAnalytic = it.toUserModel(),
                        appAnalytics = createAppInfo(),
                        label = contextData.id,
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.VIDEO).buildHierarchy(
                            name = contextData.name
                        )
                    )
                    // A second event goes to trackKruxEvent, labelled with the video name rather
                    // than its id.
                    telemetry.trackKruxEvent(
                        action = DmpInteractionValues.ACCION_VIDEO_ALERTA.toString(),
                        label = contextData.name,
                        userAnalytics = it.toUserModel()
                    )
                }
            },
            onError = { }
        )
    }

    /**
     * Unlike the add case, this uses the VIDEOS_NOMBRE hierarchy and sends no trackKruxEvent.
     */
    private suspend fun sendRemoveAlertTelemetry(contextData: VideoBO) {
        executeUseCase(
            onAction = {
                getStoredUserUseCase.execute(Unit)?.let {
                    telemetry.trackAction(
                        action = "${CommonInteractionValues.ALERTA}${CommonInteractionValues.QUITAR}",
                        userAnalytic = it.toUserModel(),
                        appAnalytics = createAppInfo(),
                        label = contextData.id,
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.VIDEOS_NOMBRE).buildHierarchy(
                            name = contextData.name
                        )
                    )
                }
            },
            onError = { }
        )
    }

    /**
     * The reconnect callback is set only when no session is connected; once a session reconnects,
     * the video with the callback's id is shown through showVideo.
     */
    fun registerChromecastListener() {
        if (!chromecastManager.isSessionConnected()) {
            chromecastManager.setOnSessionReconnected {
                showVideo(it.id)
            }
        }
    }
}
