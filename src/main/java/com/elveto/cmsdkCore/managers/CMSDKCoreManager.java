/*
 * Watches the Android activity lifecycle to tell when the app's UI comes to the foreground and
 * when it has gone away, and from those moments drives session registration and refresh through
 * AccessManager, a periodic campaign refresh and the flushing of events and tags. init2 creates
 * three main-looper handlers, registers the lifecycle callbacks and the signup and connectivity
 * listeners, and then either starts a blocking partner-info fetch or registers the session. The
 * sdkMode field is a small state machine; isDisabled, isThrottled and isWaitingForSilentUser read
 * it to gate most public calls. Session outcomes reach SignupHandler as messages, and it posts
 * SessionRefreshTask instances through PendingTaskHandler, which records them so they can be
 * cancelled together. init2 has to run before setSilentUser2, setUser2 and the lifecycle
 * callbacks, because they use the handlers it creates.
 */
package com.elveto.cmsdkCore.managers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.CmsdkConfig;
import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.cmsdkCore.dao.UserSession;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.integrations.IntegrationManager;
import com.elveto.cmsdkCore.logic.events.ActiveConsumptionEventsTracker;
import com.elveto.cmsdkCore.logic.events.EventSessionTracker;
import com.elveto.cmsdkCore.logic.location.LocationManager;
import com.elveto.cmsdkCore.logic.partnerAppConfig.PartnerAppConfigManager;
import com.elveto.cmsdkCore.logic.reporting.StatisticsReporter;
import com.elveto.cmsdkCore.managers.access.AccessManager;
import com.elveto.cmsdkCore.managers.events.EventManager2;
import com.elveto.cmsdkCore.managers.markers.MarkerManager;
import com.elveto.cmsdkCore.managers.tags.TagManager;
import com.elveto.cmsdkCore.managers.tags.TagSyncManager;
import com.elveto.cmsdkCore.managers.util.BaseManager;
import com.elveto.cmsdkCore.managers.util.ConnectivityManager;
import com.elveto.cmsdkCore.managers.util.ErrorManager;
import com.elveto.cmsdkCore.scheduling.DeliveryReceiver;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.NetworkUtils;
import com.elveto.pasdk.ErrorCodes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the SDK: tracks the activity lifecycle and drives
 * session registration, refreshes and event delivery.
 */
public class CMSDKCoreManager extends BaseManager implements Application.ActivityLifecycleCallbacks,
        PartnerAppConfigManager.PartnerInfoCallback {

    private static final String  TAG                 = "CMSDKCoreManager";
    /**
     * Time from each onActivityResumed to resumeTimeoutTask. onActivityPaused cancels it, and the
     * base onResumeTimeout does nothing.
     */
    private static final int     RESUME_TIMEOUT_MSEC = 3000;
    /**
     * Time from each onActivityPaused to pauseTimeoutTask. The next onActivityResumed cancels it.
     */
    private static final int     PAUSE_TIMEOUT_MSEC  = 2000;
    /**
     * Delay used for pendingCleanupTask after an activity is destroyed while none is resumed, and
     * for the forced refresh task that SignupHandler reposts after retry and failure messages.
     */
    private static final int     POST_DELAY_MSEC     = 2000;
    /**
     * Wait in logout() between sending the logout event and clearing the session state.
     */
    private static final int     POST_DELAY_LONG_MSEC = 1250;
    /**
     * Lazily created process-wide instance. It is volatile so that the unlocked first null check
     * in getInstance sees the reference written inside the synchronized block.
     */
    public static volatile CMSDKCoreManager instance = null;

    /**
     * Configuration passed to init2, which may be null; every read of its fields in this class is
     * null-checked first.
     */
    public CMSDKTypes.SdkConfig params;
    /**
     * In this class it is only ever set to true, so the onRefreshComplete and flush block in
     * doRefreshComplete runs at most once per instance.
     */
    public boolean         refreshCompleted = false;

    /**
     * Lifecycle state. It stays undefined until init2 and becomes selfContained or
     * waitForSilentUser depending on params.debug. It moves to one of the fetching states during a
     * blocking partner-info fetch and to delayedByPartnerInfo when the partner info reports a
     * delay. onSessionReady or a sessionReady message sets readyForAction.
     */
    public enum SDKMode {
        undefined,
        selfContained,
        waitForSilentUser,
        readyForAction,
        disabled,
        fetchingBlockingPartnerInfo,
        fetchingBlockingPartnerInfoAndWaitForSilentUser,
        delayedByPartnerInfo
    }

    /**
     * Set to true by recordForegroundDuration and read by handleAppGuiStarted as forceRefresh =
     * !appGuiExited. The first GUI start after init therefore posts a forced refresh, and later
     * starts after an exit post a plain one.
     */
    public boolean appGuiExited = false;

    /**
     * Holds the activity from the last onActivityResumed and is cleared on pause.
     * onActivityDestroyed reads null as "nothing is resumed now".
     */
    public WeakReference<Activity> resumedActivity;
    public SDKMode    sdkMode  = SDKMode.undefined;
    /**
     * mainHandler carries the lifecycle timers, pendingHandler the session tasks and
     * schedulerHandler the refresh and throttled-registration timers. init2 puts all three on the
     * main looper, so their tasks run one at a time on the UI thread.
     */
    public Handler    mainHandler;
    public PendingTaskHandler    pendingHandler;
    public Handler    schedulerHandler;
    /**
     * Wall-clock milliseconds at the last GUI start. Zero means the GUI never started, which
     * suppresses both foreground recording and the cleanup countdown.
     */
    public long       guiStartTime;
    /**
     * Foreground time in nanoseconds summed over resume/pause pairs. recordForegroundDuration
     * resets it to zero, and a value <= 0 on resume marks a new GUI start.
     */
    public long       foregroundNanos;
    /**
     * System.nanoTime() at the last resume; it is zero after a pause, so a second pause adds
     * nothing.
     */
    public long       resumedNanoTime;

    /**
     * Held through weak references so that registering does not keep a listener alive. Each
     * dispatch removes references that have been cleared.
     */
    public final List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> activityTrackers = new ArrayList<>();
    /**
     * Runs POST_DELAY_MSEC after an activity is destroyed with none resumed, unless a create,
     * start or resume cancels it. It is the only path in this class to handleAppGuiExited. Tracked
     * session tasks are cancelled after the flush so none runs once the GUI is gone.
     */
    public final Runnable pendingCleanupTask = new Runnable() {
        @Override
        public void run() {
            handleAppGuiExited();

            if (pendingHandler != null) {
                pendingHandler.cancelAllPending();
            }
        }
    };

    /**
     * These are kept as fields so that removeCallbacks gets the same Runnable instance that was
     * posted; a fresh method reference each time would not match.
     */
    public final Runnable resumeTimeoutTask = this::onResumeTimeout;
    public final Runnable pauseTimeoutTask = this::onPauseTimeout;
    public final Runnable refreshTask = this::onAppRefreshNeeded;
    public final Runnable registrationRetryTask = this::retryRegistration;

    public CMSDKCoreManager() {
    }

    /**
     * Posted by scheduleThrottledRegistration once the throttle moment is reached. It skips
     * registration while a silent user is still awaited or the config is disabled.
     */
    private void retryRegistration() {
        if (!isWaitingForSilentUser() && !ConfigSingleton.getInstance().isDisabled()) {
            registerSession();
        }
    }

    /**
     * Picks one of three paths. An unregistered device registers with the init extras and
     * metadata. A valid session goes straight to onSessionReady without a complete refresh, so
     * events are flushed but campaigns are not refreshed. Any other case asks for a session
     * refresh. This method does not wait for a result.
     */
    public final void registerSession() {
        if (!AccessManager.getInstance().isRegistered()) {
            AccessManager.getInstance().registerDevice(
                    null != params ? params.extras : null,
                    null != params ? params.metadata : null);
        } else if (AccessManager.getInstance().hasValidSession()) {
            onSessionReady(true, false, false);
        } else {
            AccessManager.getInstance().refreshSession();
        }
    }

    /**
     * Posts nothing while the session is locked. The task runs later on the main looper and is
     * tracked, so cancelAllPending can drop it. pendingHandler exists only after init2.
     */
    public final void postSessionTask(boolean forceRefresh) {
        if (!AccessManager.getInstance().isSessionLocked()) {
            this.pendingHandler.postTracked(createRefreshTask(forceRefresh));
        }
    }

    /**
     * Double-checked locking creates the instance once and calls the onInit hook inside the lock,
     * right after construction.
     */
    public static CMSDKCoreManager getInstance() {
        if (null == instance) {
            synchronized (CMSDKCoreManager.class) {
                if (null == instance) {
                    instance = new CMSDKCoreManager();
                    instance.onInit();
                }
            }
        }

        // The manager check starts only once CmsdkConfig.application is set, and after its first
        // success it returns at once.
        if (CmsdkConfig.application != null) {
            instance.checkManagerSafety();
        }

        return instance;
    }

    /**
     * Cancels the delivery alarm only if one exists. Android matches broadcasts by the intent's
     * component and action together with request code 0, so these have to equal the values used
     * when the alarm was scheduled.
     */
    public static class DeliveryAlarmCanceller {
        public static void cancelScheduledDelivery(Context context) {
            Intent alarmIntent = new Intent(context, DeliveryReceiver.class);
            alarmIntent.setAction("CMSDK_ACTION_DELIVER_EVENTS");
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent,
            // so a null result means nothing is scheduled.
            boolean alarmRunning = (PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
            if (alarmRunning) {
                // Without FLAG_NO_CREATE this call returns the matching PendingIntent, which is
                // known to exist at this point, and AlarmManager.cancel then removes alarms
                // registered with it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                if (null != alarm) {
                    alarm.cancel(pendingIntent);
                    Logger.debug(TAG, "cancelScheduledJob!");
                }
            } else {
                Logger.debug(TAG, "cancelScheduledJob: alarmRunning==false");
            }
        }
    }

    /**
     * Both handlers are created in init2 on the main looper and stay null before it runs.
     */
    public SignupHandler signupHandler;
    public ConnectivityHandler connectivityHandler;

    /**
     * Called once from getInstance on the newly built instance, before it is returned.
     */
    public void onInit() {
        // to be overridden by other implementations
        // of CMSDKCoreManager (usually wrappers)
    }

    /**
     * A non-empty result is passed to CmsdkConfig.setAppCodeOverride during init2.
     */
    public String getAppCodeOverride() {
        // sub-classes / wrappers can provide it
        return null;
    }

    /**
     * Initializes the CMSDK manager.
     *
     * For additional info see {@link CMSDKTypes.SdkConfig} class.
     *
     * @param params the configuration parameters required to use advanced features
     */
    public void init2(Application application, CMSDKTypes.SdkConfig params) {
        // Any mode other than undefined means an earlier init2 has already run, so a second call
        // only logs an error.
        if (!this.isUninitialized()) {
            Log.e(TAG, "init(context) is called when one of the init() has already been called");
            return;
        }

        // In debug mode, registration waits until setSilentUser2 supplies an id; otherwise the SDK
        // registers by itself.
        this.sdkMode = null != params && params.debug ? SDKMode.waitForSilentUser : SDKMode.selfContained;
        this.params  = params;

        if (null == application) {
            throw new IllegalArgumentException("Provided context reference should not be null!");
        }

        // This has to run before the app code and partner id checks, which read from CmsdkConfig.
        CmsdkConfig.setup(application, null != params ? params.defaults : null);

        // Both values are required, and missing either one aborts initialization with an
        // exception.
        if (!CmsdkConfig.hasAppCode() || !CmsdkConfig.hasPartnerId()) {
            throw new IllegalArgumentException("app_code and partner_id should be defined in the application layer! Check provided documentation!");
        }

        String appCodeOverride = getAppCodeOverride();
        if (!TextUtils.isEmpty(appCodeOverride)) {
            CmsdkConfig.setAppCodeOverride(appCodeOverride);
        }

        // --------------- PROCESS TAG - START ---------------
        if (this.params != null && !TextUtils.isEmpty(this.params.secret)) {
            // Applied only when params has a non-empty secret; in every case the process id is
            // logged.
            ConfigSingleton.setProcessTag(this.params.secret);
            Logger.debug(TAG, "Process tag set: " + this.params.secret + ". Process iD=" + android.os.Process.myPid());
        } else {
            Logger.debug(TAG, "Process tag is empty. Process ID=" + android.os.Process.myPid());
        }
        // --------------- PROCESS TAG - END ---------------

        if (CmsdkConfig.isCompileTimeDisabled()) {
            Logger.debug(TAG, "SDK is disabled (compile-time option)");
            return;
        }

        Logger.debug(TAG, "Checking if library is in DEBUG mode and app is debuggable: false vs. " + CmsdkConfig.isDebuggable());
        // This runs early, so a conflicting manager class fails initialization before any
        // listeners are attached.
        checkManagerSafety();

        // Apply SDK configuration
        AccessManager.getInstance().applyConfig(params);

        // Time is synced unless params is non-null and trackingEnabled is false; null params
        // therefore still sync.
        if (!(null != params && !params.trackingEnabled)) {
            NetworkUtils.syncTime();
        } else {
            Logger.debug(TAG, "CMSDK is requested not to sync time with NTP server!");
        }

        // Starting from zero makes the first onActivityResumed treat itself as a GUI start.
        this.foregroundNanos = 0;

        this.mainHandler = new Handler(application.getMainLooper());
        this.pendingHandler = new PendingTaskHandler(application.getMainLooper());
        this.schedulerHandler = new Handler(application.getMainLooper());

        // Registered only after mainHandler exists, because every lifecycle callback uses it.
        application.registerActivityLifecycleCallbacks(this);

        // The flag in ConfigSingleton keeps EventSessionTracker.initTracking from running more
        // than once.
        if (!ConfigSingleton.getInstance().isEventsInit()) {
            EventSessionTracker.initTracking();
            ConfigSingleton.getInstance().setEventsInit(true);
        }

        this.signupHandler = new SignupHandler(application.getMainLooper());
        // From here on, SignupHandler receives AccessManager messages keyed by TAG.
        AccessManager.getInstance().addListener(TAG, signupHandler);

        MarkerManager.initMarkers();
        ErrorManager.getInstance();

        // The subclass hook runs after the core setup but before the connectivity listener, the
        // partner-info decision and registration.
        onApplicationInit(application);

        // Tied to params.logEvents; see isConsumptionTrackerEnabled.
        if (isConsumptionTrackerEnabled()) {
            ActiveConsumptionEventsTracker.getInstance().setEnabled(true);
        }

        this.connectivityHandler = new ConnectivityHandler(application.getMainLooper());
        ConnectivityManager.getInstance().addListener(TAG, this.connectivityHandler);

        // ---------------- API-KEY - START -------------------
        if (null != params && !TextUtils.isEmpty(params.apiKey)) {
            String theKey = params.apiKey;
            if (!theKey.equals(ConfigSingleton.getInstance().getApiKey())) {
                if (!AccessManager.getInstance().hasValidSession()) {
                    ConfigSingleton.getInstance().setPendingApiKey(theKey);
                } else {
                    // set the apiKey as we have valid session
                    ConfigSingleton.getInstance().setApiKey(theKey);
                }
            }
        }
        // ---------------- API-KEY - END -------------------

        if (ConfigSingleton.getInstance().needsPartnerInfo()) {
            // With no session, registration is deferred. The mode records whether a silent user is
            // also awaited, and onPartnerInfoReady resumes from that state.
            if (!AccessManager.getInstance().hasValidSession()) {
                // PartnerInfo required BUT no session either
                // if we are waiting for the silent user go to a special state
                this.sdkMode = this.sdkMode == SDKMode.waitForSilentUser
                        ? SDKMode.fetchingBlockingPartnerInfoAndWaitForSilentUser
                        : SDKMode.fetchingBlockingPartnerInfo;

                // A blocking fetch with this manager as callback; init2 returns here and
                // registration happens later in onPartnerInfoReady.
                PartnerAppConfigManager.getInstance().fetch(true, this);
                return;
            } else {
                // a session exists, so the partner info is not pending anymore
                ConfigSingleton.getInstance().setPartnerInfoPending(false);
            }
        }

        // Registration is skipped only in debug mode while no silent user id is stored.
        if (!this.isWaitingForSilentUser()) {
            registerSession();
        }
    }

    /**
     * True while a blocking partner-info fetch runs, or when partner info delayed the SDK and
     * there is no valid session yet. For example, delayedByPartnerInfo with a valid session is not
     * throttled.
     */
    public boolean isThrottled() {
        return (this.isFetchingPartnerInfo()
                || !AccessManager.getInstance().hasValidSession() && this.isDelayedByPartnerInfo());
    }

    public boolean isDisabled() {
        return ConfigSingleton.getInstance().isDisabled();
    }

    public final boolean isUninitialized() {
        return this.sdkMode == SDKMode.undefined;
    }

    public final boolean isReadyForAction() {
        return this.sdkMode == SDKMode.readyForAction;
    }

    /**
     * Duration is recorded first because recordForegroundDuration needs guiStartTime and
     * foregroundNanos before it resets them. The flush passes syncConsumption=false so that
     * pending consumption events go out, and forceSend=true.
     */
    public final void handleAppGuiExited() {
        Logger.debug(TAG, "onAppGUIExited");
        this.recordForegroundDuration();

        ConnectivityManager.getInstance().pause();
        this.flushEventsAndTags(false, "onAppGuiExited", true);
        LocationManager.getInstance().stop();
    }

    /**
     * Called from onActivityResumed when foregroundNanos <= 0. guiStartTime is updated even when
     * the SDK is disabled or throttled, while session tracking and the session task are skipped in
     * that case. Connectivity is resumed regardless.
     */
    public void handleAppGuiStarted() {
        Logger.debug(TAG, "onAppGUIStarted");

        LocationManager.getInstance().start();

        guiStartTime = new Date().getTime();

        if (isDisabled() || isThrottled()) {
            Logger.debug(TAG, "onAppGUIStarted: disabled or delayed");
        } else {
            EventSessionTracker.onGuiStarted();
            postSessionTask(!appGuiExited);
        }

        ConnectivityManager.getInstance().resume();

        if (AccessManager.getInstance().isUserActive()) {
            // Events are flushed on each GUI start only when AccessManager reports an active user.
            EventManager2.getInstance().flushEvents(true, true);
        }
    }

    /**
     * Runs PAUSE_TIMEOUT_MSEC after a pause that no resume cancelled; the base version does
     * nothing.
     */
    public void onPauseTimeout() {
        // to be overridden by other implementations
        // of CMSDKCoreManager (usually wrappers)
    }

    /**
     * Runs from refreshTask on schedulerHandler, and rescheduling after each refresh keeps the
     * refresh periodic.
     */
    public final void onAppRefreshNeeded() {
        Logger.debug(TAG, "onAppRefreshNeeded");

        this.refreshCampaignLists(true, true);
        this.scheduleRefresh();
    }

    /**
     * Runs RESUME_TIMEOUT_MSEC after a resume that no pause cancelled; the base version does
     * nothing.
     */
    public void onResumeTimeout() {
        // to be overridden by other implementations
        // of CMSDKCoreManager (usually wrappers)
    }

    /**
     * Called by init2 after the core setup.
     */
    public void onApplicationInit(Application application) {
        // to be overridden by other implementations
        // of CMSDKCoreManager (usually wrappers)
    }

    /**
     * Callers pass these flags: registerSession (true,false,false), SessionRefreshTask
     * (false,false,forceRefresh), a sessionReady message (true,true,true) and a network-available
     * message (false,false,false). completeRefresh=true sends the flow through
     * refreshCampaignLists and skips the direct flush at the end. Pending user or app-code changes
     * make this method return early, and the work resumes on a later call.
     */
    public final void onSessionReady(boolean updateDeliveries, boolean refreshLists, boolean completeRefresh) {
        if (!AccessManager.getInstance().hasValidSession()) {
            Logger.debug(TAG, "onSessionReady - Invalid Session.");
            return;
        }

        if (CmsdkConfig.isCompileTimeDisabled()) {
            Logger.debug(TAG, "CMSDK is disabled permanently");
            return;
        }

        // A runtime-disabled config still runs doRefreshComplete, so partner config is fetched,
        // but the mode is not set to readyForAction.
        if (ConfigSingleton.getInstance().isDisabled()) {
            doRefreshComplete();
            return;
        }

        // Set before the pending-user step so that setUserInternal, reached through
        // setUserFromConfig, passes its isReadyForAction check and calls registerUser.
        this.sdkMode = SDKMode.readyForAction;

        // A user stored by an earlier setUserInternal that was not ready is replayed here. While a
        // signup is running, the rest of the flow waits.
        if (ConfigSingleton.getInstance().hasPendingUser()) {
            if (AccessManager.getInstance().isSignupRunning()) {
                Logger.debug(TAG, "SignupManager::isSettingUser is currently running");
                return;
            }

            // With no existing user, the stored user is registered and the method returns. If that
            // throws, the error is logged and the session flow continues without it.
            if (!AccessManager.getInstance().hasExistingUser()) {
                try {
                    setUserFromConfig();
                    return;
                } catch (CMSDKTypes.CMSDKInvalidStateException e) {
                    Logger.error(TAG, "internal setUser failure", e);
                }
            } else {
                String pendingUsername = ConfigSingleton.getInstance().getUsername();
                // An empty or different pending name replays the stored user. A name equal to the
                // current user only clears the pending name.
                if (TextUtils.isEmpty(pendingUsername) || !pendingUsername.equals(getCurrentUsername())) {
                    // seems we have to set a different username than the one which is current
                    try {
                        setUserFromConfig();
                        return;
                    } catch (CMSDKTypes.CMSDKInvalidStateException e) {
                        Logger.error(TAG, "internal setUser to different username failure", e);
                    }
                } else {
                    ConfigSingleton.getInstance().setPendingUsername("");
                }
            }
        }

        // An app-code change is started at most once at a time, and the rest of the flow waits
        // until it completes.
        if (ConfigSingleton.getInstance().shouldOverrideAppCode() && !AccessManager.getInstance().isChangingAppCode()) {
            String overrideAppCode = ConfigSingleton.getInstance().getOverrideAppCode();
            if (!TextUtils.isEmpty(overrideAppCode)) {
                Logger.debug(TAG, "onSessionReady - shouldSetAppCodeForOverride: " + overrideAppCode);
                AccessManager.getInstance().changeAppCode(overrideAppCode);
                return;
            }
        }

        Logger.debug(TAG, "onSessionReady - doOnSessionReady");

        // Extras are sent on every pass that has non-empty extras. Both metadata sends are also
        // gated by isMetadataSent, and the secondary set needs an existing user as well.
        if (ConfigSingleton.getInstance().hasExtras()) {
            Map<String, String> extras = ConfigSingleton.getInstance().getExtras();
            if (null != extras && !extras.isEmpty()) {
                AccessManager.getInstance().sendExtras(extras);
            }
        }
        if (ConfigSingleton.getInstance().hasMetadata()) {
            Map<String, String> metaData = ConfigSingleton.getInstance().getMetadata();
            if (null != metaData && !metaData.isEmpty() && !AccessManager.getInstance().isMetadataSent()) {
                AccessManager.getInstance().sendMetadata(true, metaData);
            }
        }
        if (AccessManager.getInstance().hasExistingUser() && ConfigSingleton.getInstance().hasSecondaryMetadata()) {
            Map<String, String> metaData2 = ConfigSingleton.getInstance().getSecondaryMetadata();
            if (null != metaData2 && !metaData2.isEmpty() && !AccessManager.getInstance().isMetadataSent()) {
                AccessManager.getInstance().sendMetadata(false, metaData2);
            }
        }
        // While the app code is changing, refresh, rescheduling and flushing are all skipped.
        if (!AccessManager.getInstance().isChangingAppCode()) {
            maybeRefreshCampaigns(updateDeliveries, refreshLists, completeRefresh);

            // Restarts the periodic refresh countdown from the current moment.
            this.scheduleRefresh();

            // With completeRefresh the flush is left to doRefreshComplete, which flushes only
            // until refreshCompleted is set.
            if (!completeRefresh) {
                this.flushEventsAndTags(true, "onSessionReady", false);
            }
        } else {
            Logger.debug(TAG, "onSessionReady - isChangingAppCode=true");
        }
    }

    /**
     * Reports a non-consumption event.
     *
     * @param event - the event to be reported
     */
    public boolean reportEvent2(Event event) {
        // Returns false before any other check, so a disabled or throttled SDK also ignores
        // consumption events without throwing.
        if (this.isDisabled()) {
            Logger.debug(TAG, "CMSDK is disabled");
            return false;
        } else if (this.isThrottled()) {
            Logger.debug(TAG, "CMSDK is in throttled mode");
            return false;
        }

        if (event instanceof ConsumptionEvent) {
            throw new IllegalArgumentException("reportEvent(event) should not be used for ConsumptionEvent!");
        }

        Logger.debug(TAG, "reportEvent: " + event.describe());

        // The return value is whatever IntegrationManager.dispatch reports.
        return IntegrationManager.dispatch(event);
    }

    /**
     * Converts the accumulated nanoseconds to whole seconds by integer division; for example,
     * 2_500_000_000 ns is recorded as 2. The reset and the exit flag happen even when nothing is
     * recorded.
     */
    public final void recordForegroundDuration() {
        if (!isDisabled() && !isThrottled() && guiStartTime > 0) {
            EventSessionTracker.recordForeground(guiStartTime, (foregroundNanos / 1000000000));
        }
        this.foregroundNanos = 0;
        this.appGuiExited = true;
    }

    public boolean safetyCheckDone = false;

    /**
     * Throws when this object is not the class named in the string but that class can be loaded,
     * because both entry points are then on the classpath. The done flag is set only when no
     * exception is thrown, so a failing check repeats on every getInstance call.
     */
    public final void checkManagerSafety() {
        if (safetyCheckDone) {
            return;
        }

        String clsName = this.getClass().getName();
        Logger.debug(TAG, "safetyCheckIfCorrectManagerIsUsed: " + clsName);

        if (!clsName.equals("com.elveto.cmsdk.managers.CMSDKManager")) {
            try {
                // ClassNotFoundException from Class.forName is the expected outcome here and leads
                // to the flag being set.
                Class.forName("com.elveto.cmsdk.managers.CMSDKManager");
                throw new IllegalArgumentException("CMSDKManager presence detected! Either remove cmsdk-xxxxx.AAR dependency from the classpath or use CMSDKManager instead of CMSDKCoreManager entry point!");
            } catch (ClassNotFoundException e) {
                // We are good, CMSDKManager is not in the classpath
            }
        }
        safetyCheckDone = true;
    }

    @Override
    public void onAppConfigUpdated() {
        // scheduleRefresh reads the refresh delay from ConfigSingleton each time, so rescheduling
        // picks up a changed delay.
        scheduleRefresh();
    }

    /**
     * Posted through pendingHandler. The state is checked again when the task runs, because
     * disable, throttling or registration can change between posting and running. forceRefresh
     * becomes onSessionReady's completeRefresh.
     */
    public class SessionRefreshTask implements Runnable {
        public boolean forceRefresh;

        public SessionRefreshTask(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            if (CMSDKCoreManager.this.isDisabled()) {
                Logger.debug(TAG, "CMSDK is disabled");
                return;
            } else if (CMSDKCoreManager.this.isThrottled()) {
                Logger.debug(TAG, "CMSDK is in throttled mode");
                return;
            }

            if (!AccessManager.getInstance().isRegistered()) {
                // An unregistered device in debug mode waits for setSilentUser2 instead of
                // registering.
                if (isWaitingForSilentUser()) {
                    return;
                }
                AccessManager.getInstance().registerDevice(
                        CMSDKCoreManager.this.params != null ? params.extras : null,
                        CMSDKCoreManager.this.params != null ? params.metadata : null);
            } else if (!AccessManager.getInstance().hasValidSession()) {
                AccessManager.getInstance().refreshSession();
            } else  {
                onSessionReady(false, false, forceRefresh);
            }

            // Resume the connectivity monitoring
            ConnectivityManager.getInstance().resume();
        }
    }

    /**
     * Receives AccessManager messages on the main looper and compares msg.what with the first
     * value of each MessageCodes entry.
     */
    public class SignupHandler extends Handler {
        public SignupHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The bounds check keeps logging from indexing past messageNames for unknown codes.
            if (msg.what < 0 || msg.what >= AccessManager.messageNames.length) {
                Logger.debug(TAG, "SignupHandler: msg.what=" + msg.what);
            } else {
                Logger.debug(TAG, "SignupHandler: msg=" + AccessManager.messageNames[msg.what].second);
            }

            if (msg.what == AccessManager.MessageCodes.sessionReady.first) {
                // Tracked tasks are cancelled first so that queued retries do not run after the
                // session is ready; then the flow runs with a complete refresh.
                sdkMode = SDKMode.readyForAction;
                StatisticsReporter.report(0, 0);
                pendingHandler.cancelAllPending();
                onSessionReady(true, true, true);
            } else if (msg.what == AccessManager.MessageCodes.retryNow.first || msg.what == AccessManager.MessageCodes.retryLater.first) {
                StatisticsReporter.report(0, 1);
                pendingHandler.cancelAllPending();
                pendingHandler.postDelayedTracked(createRefreshTask(true), POST_DELAY_MSEC);
            } else if (msg.what == AccessManager.MessageCodes.failedOnce.first || msg.what == AccessManager.MessageCodes.failedAgain.first) {
                StatisticsReporter.report(3, 1);
                pendingHandler.cancelAllPending();
                pendingHandler.postDelayedTracked(createRefreshTask(true), POST_DELAY_MSEC);
            } else if (msg.what == AccessManager.MessageCodes.sessionCreateError.first) {
                Logger.debug(TAG, "Server returned SESSION CREATE ERROR code, please contact SDK development team!");
                ErrorManager.getInstance().report(ErrorCodes.SESSION_CREATE_ERROR);
            }
        }
    }

    /**
     * Reacts only to the network-available event.
     */
    public class ConnectivityHandler extends Handler {
        public ConnectivityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes are 1-based here: msg.what 1 logs messageNames[0], and what == length logs the
            // last entry.
            if (msg.what <= ConnectivityManager.messageNames.length
                        && msg.what > 0) {
                Logger.debug(TAG, "ConnectivityHandler: msg=" + ConnectivityManager.messageNames[msg.what - 1].second);
            } else {
                Logger.debug(TAG, "ConnectivityHandler: msg.what=" + msg.what);
            }

            // We recognize only one message in this class
            if (msg.what == ConnectivityManager.ConnectivityEvent.networkAvailable.first) {
                // Without registration or a valid session a plain session task is posted.
                // Otherwise, when the network is actually available, the ready flow flushes events
                // and tags without a complete refresh.
                if (!(AccessManager.getInstance().isRegistered() && AccessManager.getInstance().hasValidSession())) {
                    postSessionTask(false);
                } else if (NetworkUtils.isNetworkAvailable()) {
                    onSessionReady(false, false, false);
                }
            }
        }
    }

    /**
     * Synchronized. A listener already present by identity is not added again. The scan stops at
     * the first match, so cleared entries after it remain until a later pass.
     */
    public synchronized void addActivityTracker(CMSDKTypes.ActivityLifecycleListener tracker) {
        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        boolean doAdd = true;
        for (WeakReference<CMSDKTypes.ActivityLifecycleListener> ref : activityTrackers) {
            CMSDKTypes.ActivityLifecycleListener obj = ref.get();
            if (obj == null) {
                cleanUp.add(ref);
                continue;
            }
            if (obj == tracker) {
                doAdd = false;
                break;
            }
        }
        if (doAdd) {
            activityTrackers.add(new WeakReference<>(tracker));
        }
        if (!cleanUp.isEmpty()) {
            // Cleared references are removed after the loop, because removing them during
            // iteration would throw ConcurrentModificationException.
            activityTrackers.removeAll(cleanUp);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug(TAG, "onActivityCreated:" + foregroundNanos);
        Logger.debug(TAG, "onActivityCreated: " + activity);

        // A new activity means the UI is still alive, so the pending exit countdown is cancelled.
        mainHandler.removeCallbacks(pendingCleanupTask);

        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        // Every dispatch loop in this class collects cleared references and removes them after
        // iterating, for the same reason as in addActivityTracker.
        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityCreated(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityCreated: cleaned trackers: " + cleanUp.size());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(TAG, "onActivityDestroyed:" + foregroundNanos + "/" + resumedNanoTime);
        Logger.debug(TAG, "onActivityDestroyed: " + activity);

        // The exit countdown restarts only while no activity is resumed and the GUI has started.
        // For example, if the last activity pauses and is then destroyed, pendingCleanupTask runs
        // 2000 ms later unless an activity is created, started or resumed before that.
        if (resumedActivity == null) {
            // Removing first leaves at most one pending cleanup.
            mainHandler.removeCallbacks(pendingCleanupTask);
            if (guiStartTime > 0) {
                mainHandler.postDelayed(pendingCleanupTask, POST_DELAY_MSEC);
            }
        }

        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityDestroyed(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityDestroyed: cleaned trackers: " + cleanUp.size());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(TAG, "onActivityPaused:" + foregroundNanos + "/" + resumedNanoTime);
        Logger.debug(TAG, "onActivityPaused: " + activity);

        // Adds the time since the matching resume. For example, a resume at 10_000_000_000 ns and
        // a pause at 13_500_000_000 ns add 3_500_000_000. Resetting to zero keeps a repeated pause
        // from counting twice.
        if (resumedNanoTime > 0) {
            foregroundNanos += Math.abs(System.nanoTime() - resumedNanoTime);
            resumedNanoTime = 0;
        }

        resumedActivity = null;

        // The resume timeout is swapped for the pause timeout.
        mainHandler.removeCallbacks(resumeTimeoutTask);
        mainHandler.postDelayed(pauseTimeoutTask, PAUSE_TIMEOUT_MSEC);

        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityPaused(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityPaused: cleaned trackers: " + cleanUp.size());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(TAG, "onActivityResumed:" + foregroundNanos);
        Logger.debug(TAG, "onActivityResumed: " + activity);

        // A resume cancels both the exit countdown and the pause timeout.
        mainHandler.removeCallbacks(pendingCleanupTask);
        mainHandler.removeCallbacks(pauseTimeoutTask);
        mainHandler.postDelayed(resumeTimeoutTask, RESUME_TIMEOUT_MSEC);

        // Only the first resume after init2 or after recordForegroundDuration sees zero. When
        // switching from activity A to activity B, A's pause has already made the sum positive, so
        // B's resume is not a new GUI start.
        if (foregroundNanos <= 0) {
            handleAppGuiStarted();
        }

        // This is set after handleAppGuiStarted, so the next pause measures from this point.
        resumedNanoTime = System.nanoTime();
        resumedActivity = new WeakReference<>(activity);

        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityResumed(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityResumed: cleaned trackers: " + cleanUp.size());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Only logs; listeners are not notified of this callback.
        Logger.debug(TAG, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug(TAG, "onActivityStarted: " + activity);

        // A start also cancels the pending exit countdown.
        mainHandler.removeCallbacks(pendingCleanupTask);

        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityStarted(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityStarted: cleaned trackers: " + cleanUp.size());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug(TAG, "onActivityStopped: " + activity);

        // Only dispatches to listeners; no timers change on stop.
        List<WeakReference<CMSDKTypes.ActivityLifecycleListener>> cleanUp = new ArrayList<>();

        for (Iterator<WeakReference<CMSDKTypes.ActivityLifecycleListener>> iterator = activityTrackers.iterator(); iterator.hasNext();) {
            WeakReference<CMSDKTypes.ActivityLifecycleListener> ref = iterator.next();
            CMSDKTypes.ActivityLifecycleListener listener = ref.get();

            if (listener == null) {
                cleanUp.add(ref);
            } else {
                listener.onActivityStopped(activity);
            }
        }

        if (!cleanUp.isEmpty()) {
            activityTrackers.removeAll(cleanUp);
            Logger.debug(TAG, "onActivityStopped: cleaned trackers: " + cleanUp.size());
        }
    }

    /**
     * This entry point expects that the init(Application app, SdkConfig config) call has already
     * been done.
     *
     * @param silentUserId the silent user identifier
     */
    public void setSilentUser2(String silentUserId) {
        // The checks run in order. During a partner-info fetch or delay the id is stored for
        // onPartnerInfoReady to replay. An id already stored, or a device id already assigned,
        // makes the passed id ignored. Otherwise the mode must be waitForSilentUser and the id
        // must be non-empty.
        if (CmsdkConfig.isCompileTimeDisabled()) {
            Logger.debug(TAG, "SDK is disabled (compile-time option)");
            return;
        }

        if (this.isDelayedByPartnerInfo() || this.isFetchingPartnerInfo()) {
            Logger.debug(TAG, "setSilentUser: should wait per PartnerInfo");
            // keep it for when the partner info flow completes
            ConfigSingleton.getInstance().setSilentUser(silentUserId);
            return;
        }

        if (!TextUtils.isEmpty(ConfigSingleton.getInstance().getSilentUserId())) {
            Logger.debug(TAG, "silentUser is already specified: " + ConfigSingleton.getInstance().getSilentUserId());
            // With an id already known, registration starts only if the SDK is still in
            // waitForSilentUser mode.
            if (this.sdkMode == SDKMode.waitForSilentUser && !ConfigSingleton.getInstance().isDisabled()) {
                registerSession();
            }
            return;
        }

        if (AccessManager.getInstance().hasDeviceId()) {
            Logger.debug(TAG, "deviceId is already assigned: " + AccessManager.getInstance().getDeviceId());
            if (this.sdkMode == SDKMode.waitForSilentUser && !ConfigSingleton.getInstance().isDisabled()) {
                registerSession();
            }
            return;
        }

        if (this.sdkMode != SDKMode.waitForSilentUser) {
            Log.e(TAG, "Current mSdkMode=" + this.sdkMode);
            throw new IllegalStateException("This method should be called ONLY if init(waitForSilentUser=true) has been used!");
        }

        if (TextUtils.isEmpty(silentUserId)) {
            throw new IllegalArgumentException("silentUserId should not be empty!");
        }

        // Once the id is stored, isWaitingForSilentUser turns false, so the check below leads to
        // registration unless the SDK is disabled.
        ConfigSingleton.getInstance().setSilentUser(silentUserId);

        if (!this.isWaitingForSilentUser() && !ConfigSingleton.getInstance().isDisabled()) {
            registerSession();
        }
    }

    @Override
    public void onPartnerInfoReady(boolean blocking) {
        // Only a blocking fetch can cause the delay. The SDK then stays throttled while there is
        // no valid session, and registration is retried at the throttle moment.
        if (blocking && ConfigSingleton.getInstance().isDelayedPartnerInfo()) {
            this.sdkMode = SDKMode.delayedByPartnerInfo;
            this.scheduleThrottledRegistration();
            return;
        }

        // The pending flag stays set only when there is no session and the config is disabled.
        ConfigSingleton.getInstance().setPartnerInfoPending(
                !AccessManager.getInstance().hasValidSession() && ConfigSingleton.getInstance().isDisabled());

        // Leaves the fetching state and replays any silent user id stored during the fetch, which
        // leads to registration.
        if (this.sdkMode == SDKMode.fetchingBlockingPartnerInfoAndWaitForSilentUser) {
            // now take the SilentUser flow
            this.sdkMode = SDKMode.waitForSilentUser;

            if (!TextUtils.isEmpty(ConfigSingleton.getInstance().getSilentUserId())) {
                setSilentUser2(ConfigSingleton.getInstance().getSilentUserId());
            }
        } else if (this.sdkMode == SDKMode.fetchingBlockingPartnerInfo) {
            if (!this.isWaitingForSilentUser() && !ConfigSingleton.getInstance().isDisabled()) {
                registerSession();
            }

        } // else intentionally do nothing
    }

    /**
     * This method expects that the init(Application app) call has already been done.
     *
     * @param username identifier of the registered and logged in user
     * @throws CMSDKTypes.CMSDKInvalidUsernameException if username does not satisfy the constraints
     * @throws CMSDKTypes.CMSDKInvalidStateException if init() has not been called before
     */
    public void setUser2(String username) throws CMSDKTypes.CMSDKInvalidStateException {
        // No signup type, an empty parameter map and signupFlag false; see setUserInternal for the
        // checks and exceptions.
        setUserWithParams(username, null, new HashMap<String, String>(), false);
    }

    @Override
    public void onPostSession() {
        // Posts an unforced session task, which is skipped while the session is locked.
        postSessionTask(false);
    }

    /**
     * Campaign lists are refreshed only for a complete refresh; subclasses can override this
     * decision.
     */
    public void maybeRefreshCampaigns(boolean updateDeliveries, boolean refreshLists, boolean completeRefresh) {
        if (completeRefresh) {
            refreshCampaignLists(updateDeliveries, refreshLists);
        }
    }

    /**
     * Both posting paths obtain their tasks here.
     */
    public final SessionRefreshTask createRefreshTask(boolean forceRefresh) {
        return new SessionRefreshTask(forceRefresh);
    }

    public void refreshCampaignLists(boolean updateDeliveries, boolean completeRefresh) {
        if (this.params != null && this.params.verbose) {
            // Campaigns are fetched only when params.verbose is set and location permission is
            // granted.
            if (NetworkUtils.hasLocationPermission()) {
                AccessManager.getInstance().fetchCampaigns();
            } else {
                Logger.debug(TAG, "CampaignListReadRequestBuilder - no permission to get locations");
            }
        } else {
            Logger.debug(TAG, "CampaignListReadRequestBuilder disabled");
        }

        // Runs whether or not campaigns were fetched.
        doRefreshComplete();
    }

    /**
     * perform complete refresh
     */
    public void doRefreshComplete() {
        // A non-blocking fetch; onPartnerInfoReady receives blocking=false and so never enters the
        // delayed state from here.
        PartnerAppConfigManager.getInstance().fetch(false, this);

        if (this.params != null && this.params.cacheEvents) {
            TagSyncManager.getInstance().syncTags();
        }

        // The once-only block marks refresh completion in session tracking and force-flushes;
        // later complete refreshes leave flushing to other callers.
        if (!this.refreshCompleted && !isDisabled() && !isThrottled()) {
            EventSessionTracker.onRefreshComplete();
            flushEventsAndTags(true, "doRefreshComplete", true);
            refreshCompleted = true;
        }
    }

    public final boolean isConsumptionTrackerEnabled() {
        return (this.params != null && this.params.logEvents);
    }

    public final boolean isWaitingForSilentUser() {
        // Once an id is stored this returns false even though sdkMode stays waitForSilentUser.
        return this.sdkMode == SDKMode.waitForSilentUser && TextUtils.isEmpty(ConfigSingleton.getInstance().getSilentUserId());
    }

    /**
     * Flushes the events and tag changes.
     *
     * @param syncConsumption if false, the pending consumption events are sent first
     * @param reason text to be logged, used for debug purposes only
     */
    public final void flushEventsAndTags(boolean syncConsumption, String reason, boolean forceSend) {
        // The checks run in order: valid session, disabled, throttled. Any failing one skips the
        // whole flush.
        if (!AccessManager.getInstance().hasValidSession()) {
            Logger.debug(TAG, "flushEventsAndTags - Invalid Session.");
            return;
        }

        if (isDisabled()) {
            Logger.debug(TAG, "CMSDK is disabled");
            return;
        }

        if (isThrottled()) {
            Logger.debug(TAG, "CMSDK is in throttled mode");
            return;
        }

        Logger.debug(TAG, "flushEventsAndTags: reason=" + reason);

        // Pending consumption events are sent first only when syncConsumption is false and the
        // application is known; the GUI-exit path is the caller in this class that passes false.
        if (!syncConsumption && CmsdkConfig.application != null) {
            ActiveConsumptionEventsTracker.getInstance().sendPendingEvents(CmsdkConfig.application);
        }

        // forceSend is passed to both the event flush and the tag flush.
        EventManager2.getInstance().flushEvents(false, forceSend);
        TagManager.getInstance().flushTags(forceSend);
    }

    public String getCurrentUsername() {
        UserSession session = AccessManager.getInstance().getSession();
        // Returns an empty string when there is no session.
        return null != session ? session.getUsername() : "";
    }

    public String getSilentUser() {
        // Falls back to the configured default when no silent user id is stored.
        return !TextUtils.isEmpty(ConfigSingleton.getInstance().getSilentUserId())
                ? ConfigSingleton.getInstance().getSilentUserId()
                : CmsdkConfig.getDefaultSilentUser();
    }

    public final void setUserFromConfig() throws CMSDKTypes.CMSDKInvalidStateException {
        // Replays the user saved by storeUser in setUserInternal, including profile and send flag.
        setUserInternal(
            ConfigSingleton.getInstance().getUsername(),
            ConfigSingleton.getInstance().getSignupType(),
            ConfigSingleton.getInstance().getUserMap(),
            ConfigSingleton.getInstance().isSignupFlag(),
            ConfigSingleton.getInstance().getProfileName(),
            ConfigSingleton.getInstance().isSendFlag()
        );
    }

    /**
     * This method expects that the init(Application app) call has already been done.
     *
     * @param username identifier of the registered and logged in user
     * @throws CMSDKTypes.CMSDKInvalidUsernameException if username does not satisfy the constraints
     * @throws CMSDKTypes.CMSDKInvalidStateException if init() has not been called before
     */
    @MainThread
    public void setUserWithParams(@NonNull String username, @Nullable String signupType, @Nullable Map<String, String> userParams, boolean signupFlag)
            throws CMSDKTypes.CMSDKInvalidStateException {

        // Passes no profile and send=false.
        setUserInternal(username, signupType, userParams, signupFlag, null /* profileName */, false /* send */);
    }

    /**
     * This method expects that the init(Application app) call has already been done.
     *
     * @param username identifier of the registered and logged in user
     * @param profileName profile to be set for the user
     * @param send flag passed on together with the profile
     * @throws CMSDKTypes.CMSDKInvalidUsernameException if username does not satisfy the constraints
     * @throws CMSDKTypes.CMSDKInvalidStateException if init() has not been called before
     */
    @MainThread
    public void setUserInternal(@NonNull String username, @Nullable String signupType, @Nullable Map<String, String> userParams,
                                   boolean signupFlag, String profileName, boolean send)
            throws CMSDKTypes.CMSDKInvalidStateException {

        // Trimming comes before the emptiness check, so a blank name is ignored without an
        // exception, even before the disabled check.
        username = !TextUtils.isEmpty(username) ? username.trim() : username;
        if (TextUtils.isEmpty(username)) {
            Logger.debug(TAG, "setUser is ignored, incoming username is empty (or empty after trim())!");
            return;
        }

        if (this.isDisabled()) {
            Logger.debug(TAG, "CMSDK is disabled");
            return;
        }

        // The order of these checks decides which exception a caller sees: waiting for a silent
        // user comes before the uninitialized check.
        if (this.isWaitingForSilentUser()) {
            throw new IllegalStateException("This method should be called after setSilentUser() method if init(waitForSilentUser=true) has been used!");
        }

        if (this.isUninitialized()) {
            throw new CMSDKTypes.CMSDKInvalidStateException("init() has not been called before setUser()!");
        }

        // The bounds apply to the trimmed length, inclusive from 4 to 255. For example, "  abc  "
        // trims to "abc" with length 3 and throws.
        if (username.length() < 4) {
            throw new CMSDKTypes.CMSDKInvalidUsernameException("Invalid username value: length is less than 4");
        }

        if (username.length() > 255) {
            throw new CMSDKTypes.CMSDKInvalidUsernameException("Invalid username value: length is bigger than 255");
        }

        UserSession session = AccessManager.getInstance().getSession();
        // For the current user, a different profile (compared ignoring case) is updated at once
        // and reported. A non-empty pending marker on the session stops here; otherwise the
        // existing session entry is reused by registerUser.
        if (null != session && !TextUtils.isEmpty(session.getUsername()) && session.getUsername().equals(username)) {
            // in case the new profile is different, let's update it
            if (!TextUtils.isEmpty(profileName) && !profileName.equalsIgnoreCase(session.getProfileName())) {
                AccessManager.getInstance().updateUserSession(session, profileName, send);
                reportEvent2(new AppEvent(AppEvent.CMSDKInternalEventTypes.set_profile.name()));
            }
            if (!TextUtils.isEmpty(session.isPending())) {
                Logger.debug(TAG, "setUser is ignored, incoming user is the same as current!");
                return;
            }
            Logger.debug(TAG, "setUser is going to use the already inserted user entry..");
        } else {
            // A different username gets no session to reuse.
            session = null;
        }


        if (AccessManager.getInstance().isSignupRunning()) {
            Logger.debug(TAG, "WARNING: SignupManager is currently setting a user!");
        }

        // Only the same username already being signed up stops the call; a signup for another user
        // only logs a warning.
        if (AccessManager.getInstance().isSignupRunningFor(username)) {
            Logger.debug(TAG, "SignupManager is currently setting this user: " + username);
            return;
        }

        Map<String, String> newUserMap = (null != userParams) ? userParams : new HashMap<String, String>();
        // The user is stored before the readiness check so that onSessionReady can replay it
        // through setUserFromConfig when the SDK is not ready yet.
        ConfigSingleton.getInstance().storeUser(username, signupType, signupFlag, newUserMap, profileName, send);

        if (this.isReadyForAction()) {
            // An empty signup type falls back to the configured default under the key signup_type.
            if (TextUtils.isEmpty(signupType)) {
                newUserMap.put("signup_type", CmsdkConfig.getDefaultSignupType());
            } else {
                newUserMap.put("signup_type", signupType);
            }
            // The callback reports the set_profile event only when a profile was given.
            AccessManager.getInstance().registerUser(username, newUserMap, signupFlag, profileName, send, session, new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(profileName)) {
                        reportEvent2(new AppEvent(AppEvent.CMSDKInternalEventTypes.set_profile.name()));
                    }
                }
            });
        } else {
            // The stored user is applied later, when onSessionReady finds a pending user.
            Logger.debug(TAG, "SDK is in process of registration, setUser is going to be delayed!");
        }
    }

    /**
     * This and isFetchingPartnerInfo are the two partner-info conditions that isThrottled
     * combines.
     */
    public final boolean isDelayedByPartnerInfo() {
        return (this.sdkMode == SDKMode.delayedByPartnerInfo);
    }

    public final boolean isFetchingPartnerInfo() {
        return (this.sdkMode == SDKMode.fetchingBlockingPartnerInfo
                || this.sdkMode == SDKMode.fetchingBlockingPartnerInfoAndWaitForSilentUser);
    }

    /**
     * Any earlier retry is cancelled first. The throttle moment is a wall-clock time in
     * milliseconds; for example, a moment 90_000 ms ahead posts retryRegistration after 90
     * seconds. A zero, negative or past moment schedules nothing, and sdkMode stays
     * delayedByPartnerInfo.
     */
    public final void scheduleThrottledRegistration() {
        this.schedulerHandler.removeCallbacks(this.registrationRetryTask);

        long throttleMarker = ConfigSingleton.getInstance().getThrottleMoment();
        if (throttleMarker <= 0) {
            Logger.debug(TAG, "doScheduleThrottledRegistration: has invalid moment: " + throttleMarker);
            return;
        }

        long now = new Date().getTime();

        if (throttleMarker > now) {
            long msForRefresh = (throttleMarker - now);
            Logger.debug(TAG, "doScheduleThrottledRegistration: scheduling in " + (msForRefresh / 1000) + " seconds");
            this.schedulerHandler.postDelayed(this.registrationRetryTask, msForRefresh);
        } else {
            Logger.debug(TAG, "doScheduleThrottledRegistration: has moment in the past: " + throttleMarker);
        }
    }

    /**
     * Cancels the previous refresh. The app config delay is used first, and params.timeoutMinutes
     * only when the app config value is <= 0; for example, config 0 with params 15 gives 900_000
     * ms. If neither is positive, no refresh is scheduled.
     */
    public final void scheduleRefresh() {
        this.schedulerHandler.removeCallbacks(this.refreshTask);

        int delayMinutes = ConfigSingleton.getInstance().getRefreshDelayMinutes();
        if (delayMinutes <= 0 && this.params != null && this.params.timeoutMinutes > 0) {
            delayMinutes = this.params.timeoutMinutes;
            Logger.debug(TAG, "doScheduleRefresh: using InitParams delayMinutes=" + delayMinutes);
        } else if (delayMinutes > 0) {
            Logger.debug(TAG, "doScheduleRefresh: using AppConfig delayMinutes=" + delayMinutes);
        }

        if (delayMinutes > 0) {
            // The cast to long keeps large delays from overflowing int; for example, 40000 minutes
            // is 2_400_000_000 ms, which is more than Integer.MAX_VALUE.
            this.schedulerHandler.postDelayed(this.refreshTask, 60000 * (long)delayMinutes);
        } else {
            Logger.debug(TAG, "doScheduleRefresh: invalid delayMinutes=" + delayMinutes);
        }
    }
    //------------ LOGOUT ------------

    public Thread logoutThread = null;

    /**
     * Logout currently active user.
     */
    public void logout() {
        if (this.isDisabled()) {
            Logger.debug(TAG, "CMSDK is disabled");
            return;
        } else if (this.isThrottled()) {
            Logger.debug(TAG, "CMSDK is in throttled mode");
            return;
        }

        // A non-null thread means a logout is in progress, so this call does nothing.
        if (this.logoutThread != null) {
            // a logout is already running
            return;
        }

        // The logout event is sent on a worker thread. The session clearing runs on the main
        // looper after POST_DELAY_LONG_MSEC and is then followed by a forced session task. It is
        // posted with plain postDelayed, so cancelAllPending does not remove it.
        this.logoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventManager2.getInstance().sendEvent(new AppEvent("logout", null), true);
                    pendingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessManager.getInstance().clearSession();
                            ConfigSingleton.getInstance().clearSession();
                            postSessionTask(true);
                        }
                    }, POST_DELAY_LONG_MSEC);
                } finally {
                    // The field is cleared only if it still points at this thread.
                    if (Thread.currentThread() == logoutThread) {
                        logoutThread = null;
                    }
                }
            }
        });
        this.logoutThread.start();
    }

    /**
     * Records runnables posted through the tracked methods so that cancelAllPending can remove
     * them together; posts made with the inherited methods are not recorded. Entries stay in the
     * list after their task runs, until the next cancelAllPending clears it.
     */
    public class PendingTaskHandler extends Handler {
        public ArrayList<Runnable> pendingTasks = new ArrayList<>();

        public PendingTaskHandler(Looper looper) {
            super(looper);
        }

        public void postDelayedTracked(Runnable runnable, long delay) {
            this.pendingTasks.add(runnable);
            this.postDelayed(runnable, delay);
        }

        public void postTracked(Runnable runnable) {
            this.pendingTasks.add(runnable);
            this.post(runnable);
        }

        /**
         * Cancels the tracked pending tasks.
         */
        public void cancelAllPending() {
            // Nothing to cancel when the list is empty.
            if (this.pendingTasks.isEmpty()) {
                return;
            }

            for (Runnable r : this.pendingTasks) {
                // removeCallbacks removes every queued post of that runnable instance, and a
                // runnable that has already run is simply not found.
                PendingTaskHandler.this.removeCallbacks(r);
            }

            this.pendingTasks.clear();
        }
    }
}
