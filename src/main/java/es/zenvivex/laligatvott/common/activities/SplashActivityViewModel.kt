/*
 * Drives the splash screen's startup sequence and reports its outcome to the screen as
 * SplashActivityActions through a LiveData. Once a user is known, onUserReceived starts four use
 * cases: associating the user, splash analytics, token refresh and consent status. Token refresh
 * then updates settings and loads products (only when polling is enabled) and program types, which
 * ends by posting NextActivity. A failed refresh posts ShowForceLoginDialog instead. Each use case
 * goes through BaseViewModel's executeUseCase with block, error and sometimes finally lambdas, and
 * most errors are ignored or only logged.
 */
package es.zenvivex.laligatvott.common.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import analytics.ScreenHierarchyMapper

import app.adverts.PrefsStore
import app.cache.ProgramTypeRepository
import app.config4.ConfigStore
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.UserActionInput
import app.usecase.GetCurrentUserUseCase

import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames


import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.ErrorLogger

open class SplashActivityViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val associateUserToAppUseCase: AssociateUserToAppUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val getProgramTypesUseCase: GetProgramTypesUseCase,
    private val fetchProductsUseCase: FetchProductsUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: AnalyticsTracker,
    private val getConsentsWithStatusUseCase: GetConsentsWithStatusUseCase,
    private val clientId: String,
) :
    BaseViewModel() {

    /**
     * Private and mutable; the screen sees it only through getActions as read-only LiveData.
     * postValue is used so values can be set from background threads.
     */
    private val actions = MutableLiveData<SplashActivityActions>()

    /**
     * Any failure in fetching products is ignored, and getProgramType is passed as the finally
     * step, so the splash still moves on to program types.
     */
    fun getProducts() {
        executeUseCase(
            block = {
                fetchProductsUseCase(Unit)
            }, error = {

            }, finally = {
                getProgramType()
            }
        )
    }

    /**
     * If loading fails, the shared ProgramTypeRepository is reset to an empty list so later
     * readers see no program types. NextActivity is posted from finally, so navigation is not
     * blocked by this failure.
     */
    fun getProgramType() {
        executeUseCase(
            block = {
                getProgramTypesUseCase(Unit)
            }, error = {
                ProgramTypeRepository.programTypes = emptyList()
            }, finally = {
                actions.postValue(SplashActivityActions.NextActivity)
            })
    }

    /**
     * The callback gets null both when no user is stored and when the lookup throws, so callers
     * cannot tell those two cases apart.
     */
    fun getStoredUserCoroutine(callback: (storedUser: UserBO?) -> Unit) {
        executeUseCase(block = {
            withContext(Dispatchers.IO) {
                return@withContext getStoredUserUseCase(Unit)
            }.let {
                callback(it)
            }
        }, error = {
            callback(null)
        })
    }

    /**
     * Reports OPEN_APP before any user is known; sendSplashAnalytics sends the same action again
     * with the user attached.
     */
    fun sendOpenAppAction() = sendUserAction(null)

    private fun sendUserAction(user: UserBO?) {
        executeUseCase(block = {
            sendUserActionUseCase(
                UserActionInput(
                    clientId = clientId,
                    user = user,
                    userActionString = UserActions.OPEN_APP.toString(),
                    contextData = ""
                )
            )
        }, error = { t ->
            ErrorLogger.instance.logError(t)
        })
    }

    /**
     * Order matters: settings are refreshed and the next loading step is chosen only after
     * refreshTokenUseCase returns. An exception from the refresh skips all of these steps and asks
     * the screen to force a login.
     */
    fun refreshToken() {
        executeUseCase(
            block = {
                refreshTokenUseCase(Unit)
                updateSettingsFromDSP()
                if (ConfigStore.isPollEnabled()) {
                    getProducts()
                } else {
                    getProgramType()
                }
            }, error = { e ->
                ErrorLogger.instance.logException(e)
                actions.postValue(SplashActivityActions.ShowForceLoginDialog)
            }
        )
    }

    fun setGuestId(guestId: String) {
        telemetry.saveSession(guestId)
    }

    /**
     * Sends nothing when no stored user exists, and errors are ignored.
     */
    fun sendUserSessionAnalytics() {
        executeUseCase(
            block = {
                withContext(Dispatchers.IO) {
                    getStoredUserUseCase(Unit)?.let {
                        telemetry.sendUserAnalytics(it.toUserModel())
                    }
                }
            }, error = {

            }

        )
    }

    fun sendSplashAnalytics(user: UserBO) {
        // The flag is read before tracking starts, so this call's first-open decision is not
        // affected by it being reset below.
        val firstTimeOpened = PrefsStore.getFirstTimeOpened()
        val screenName = CommonScreenNames.SPLASH

        telemetry.trackScreen(
            ScreenHierarchyMapper(screenName).buildHierarchy(),
            user.toUserModel(),
            createAppInfo()
        )

        sendUserAction(user)

        if (firstTimeOpened) {
            telemetry.trackFirstOpen(
                user.toUserModel(),
                createAppInfo(),
                analyticsHierarchy = ScreenHierarchyMapper(screenName).buildHierarchy()
            )
            // Clearing the flag after the event is sent makes later splash runs skip
            // trackFirstOpen.
            PrefsStore.setFirstTimeOpened(false)
        }
    }

    fun updateSettingsFromDSP() {
        executeUseCase(
            block = {
                withContext(Dispatchers.IO) {
                    updateLocalSettingsFromDSPUseCase(Unit)
                }
            }, error = {

            }
        )
    }


    /**
     * These four calls are started in this order, but each goes through its own executeUseCase.
     * Navigation depends only on refreshToken's path, not on association or consent results.
     */
    fun onUserReceived(user: UserBO) {
        this.associateUser(user)
        sendSplashAnalytics(user)
        refreshToken()
        getConsentsStatus()
    }

    fun associateUser(user: UserBO) {
        executeUseCase(
            block = {
                associateUserToAppUseCase(user)
            }, error = { }
        )
    }

    fun getActions(): LiveData<SplashActivityActions> = actions

    fun getConsentsStatus() {
        executeUseCase(
            block = {
                getConsentsWithStatusUseCase(Unit)
            }, error = {

            }
        )
    }
}
