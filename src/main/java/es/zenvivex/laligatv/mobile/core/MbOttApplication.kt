/*
 * Sets up app-wide services at process start: it registers for process lifecycle events, records
 * the build version, checks whether the rating flow should run, starts the marketing-cloud session
 * and counts the launch. Each return of the app to the foreground loads the stored user and asks
 * the guest repository to unlink that user's guest. The session methods all forward to the one
 * MarketingCloudManager held by the application.
 */
package es.zenvivex.laligatv.mobile.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import app.config4.ConfigStore
import app.device.DeviceInfo2
import app.di.BaseApplication
import app.push.MarketingCloudManager
import app.sheet.base.AppPreferences
import app.sheet.base.RatingManager
import app.util3.AppVersion
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.LogLevel
import es.zenvivex.laligatvott.data.repository.GuestRepository
import es.zenvivex.laligatvott.localData.entities.User
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import datasource.UserLocalDataSource

class MbOttApplication : BaseApplication(), DefaultLifecycleObserver {

    var clarityId = ""

    @Inject
    lateinit var mbRateApp: RatingManager

    @Inject
    lateinit var remoteConfigClient: DeviceInfo2

    @Inject
    lateinit var guestRepository: GuestRepository

    @Inject
    lateinit var spRating: AppPreferences

    @Inject
    lateinit var userLocalDataSource:UserLocalDataSource


    /**
     * Bumps the stored session counter that the rating flow reads; onCreate calls it once per
     * process start.
     */
    fun incrementRatingSessionCount() {
        spRating.incrementSessionCount()
    }



    fun initClarity() {
        ErrorLogger.tag("clarity").log("Valores id:${clarityID}  hasClarity:${ConfigStore.isClarityEnabled}")
        // Clarity starts only when a project id is present and the Clarity flag is on.
        if (clarityID.isNotEmpty()) {
            if (ConfigStore.isClarityEnabled){
                val config = ClarityConfig(clarityID, logLevel = LogLevel.Info)
                Clarity.initialize(this.applicationContext, config)
            }
        }

    }


    fun maybeShowRateApp() {
        // The rating manager is set up only while preferences report the app as not yet rated.
        if (!spRating.isRatedState()) {
            mbRateApp.init(spRating,remoteConfigClient)
        }
    }

    fun initSession() {
        // Any Throwable from SDK start-up is ignored, so onCreate still goes on to count the
        // session.
        try {
            this.session.initializeSdk(this)
        }catch (_:Throwable){

        }

    }

    fun setSessionUser(user: User) {
        this.session.registerContactKey(user = user)
    }


    fun attachSession() {
        this.session.showInAppMessagesIfReady(this)
    }

    fun deactivateSession() {
        this.session.setPushEnabled(false)
    }

    fun activateSession() {
        this.session.setPushEnabled(true)
    }


    /**
     * Created with the application object, so it exists before onCreate calls initializeSdk and
     * before any other session method runs.
     */
    private var session = MarketingCloudManager()


    override fun onCreate() {
        super<BaseApplication>.onCreate()

        // Observing the process lifecycle makes onResume run when the whole app returns to the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        MultiDex.install(this)
        AppVersion.versionCode = 202506110
        AppVersion.versionName = "8.34.1"
        // This runs before incrementRatingSessionCount, so the rating manager sees the session count from before
        // this launch is counted.
        maybeShowRateApp()
        initSession()
        incrementRatingSessionCount()
    }

    override fun onResume(owner: LifecycleOwner) {
        // A new Main-dispatcher scope is created on each resume, so every return to the foreground
        // starts its own unlink attempt.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val user = userLocalDataSource.getUser()
                // With no stored user the unlink is skipped; errors from loading or unlinking are
                // logged and not rethrown.
                if (user!=null){
                    guestRepository.unlinkGuest(user.getAuthorizationHeader(), user.guestName)
                }
            }catch (ex: java.lang.Exception){
                ErrorLogger.logException(ex)
            }
        }
    }



}
