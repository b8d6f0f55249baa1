/*
 * Keeps the SDK's configuration and session state in one lazily created singleton: local config
 * maps, JWT access and refresh tokens mirrored to PlayPrefs, the selected or tentative channel or
 * event, and whether the panel is shown. After initialize sets the view holder and main-thread
 * Handler, createOrRefreshToken starts a chain: token responses pass through
 * applyNewTokensFromResponse, then fetchSdkConfig, then processSdkConfigSavedOrFetched, which
 * applies settings, marks the store configured, resumes any pending channel or event selection,
 * and calls fetchMe. Each network call is enqueued on RequestManager with a weak callback that
 * re-enters this store. Selections requested before a token exists are kept as tentative and
 * replayed after config arrives, and event-selection retries are posted on the handler.
 */
package com.elveto.pasdk.stores;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.elveto.cmsdkCore.configuration.CmsdkConfig;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.managers.CMSDKCoreManager;
import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory;
import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory.Priority;
import com.elveto.cmsdkCore.managers.comm.base.RequestManager;
import com.elveto.pasdk.ErrorCodes;
import com.elveto.pasdk.event.EventMeta;
import com.elveto.pasdk.comm.gwpa.ChannelSelectRequest;
import com.elveto.pasdk.comm.gwpa.ProfileRequest;
import com.elveto.pasdk.comm.gwpa.RefreshTokenRequest;
import com.elveto.pasdk.comm.gwpa.VirtualBookRequest;
import com.elveto.pasdk.comm.gwpa.CreateTokenRequest;
import com.elveto.pasdk.comm.gwpa.SdkConfigRequest;
import com.elveto.pasdk.comm.gwpa.MeRequest;
import com.elveto.pasdk.comm.gwpa.EventSelectRequest;
import com.elveto.pasdk.comm.ws.WsManager;
import com.elveto.pasdk.config.PanelSettings;
import com.elveto.pasdk.config.PanelViewHolder;
import com.elveto.pasdk.config.PlayPrefs;
import com.elveto.pasdk.models.BookInfo;
import com.elveto.pasdk.models.CountryInfo;
import com.elveto.pasdk.models.EventInfo;
import com.elveto.pasdk.models.JsonUtils;
import com.elveto.pasdk.models.LeagueInfo;
import com.elveto.pasdk.stores.ConstantsStore.AppEventType;
import com.elveto.pasdk.stores.ConstantsStore.PanelMode;
import com.elveto.pasdk.stores.ConstantsStore.SdkInitFlowType;
import com.elveto.pasdk.stores.ConstantsStore.WsFlowContext;
import com.elveto.pasdk.stores.display.DisplayManager;
import com.elveto.pasdk.util.DeviceUtils;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.MessageDisplay;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local storage implementation for the configuration parameters.<br/>
 * It's the source of truth for config-related values inside CMSDK.<br/>
 */
public class ConfigStore {

    /**
     * Singleton reference, volatile so the double-checked creation in getInstance hands other
     * threads a fully built object; request callbacks pass it to WeakResultCallback.
     */
    public static volatile ConfigStore instance;
    /**
     * Main-looper Handler created in initialize and used to post and cancel delayed
     * event-selection retries, so it is null until initialize has run.
     */
    public Handler handler;
    /**
     * Set by initialize; supplies the Context for delayed selection, the orientation for analytics
     * and the panel clearing after a selection, so those paths assume initialize ran first.
     */
    @Nullable public PanelViewHolder viewHolder;
    /**
     * Local key/value config given through setConfigMaps and written by updateConfigValue; read
     * for sdkInitFlowType, waitForExternalAuthUser and appCode, each of which falls back to a
     * default while this is null.
     */
    @Nullable public Map<String, String> config;
    @Nullable public Map<String, String> fallbackConfig;
    @Nullable public String externalAuthUser; //the externally provided username
    /**
     * Last SDK config map applied by setSdkConfig, whether it came from the network or from the
     * copy saved in PlayPrefs.
     */
    @Nullable public Map<String, Object> sdkConfig;
    /**
     * In-memory access token; getAccessToken reloads it from PlayPrefs when empty, and
     * applyNewTokensFromResponse and clearTokens keep it in step with the stored copy.
     */
    @Nullable public String accessToken;
    /**
     * In-memory refresh token, reloaded from PlayPrefs by getRefreshToken and getTokenState;
     * applyNewTokensFromResponse replaces it only when a response carries a new one.
     */
    @Nullable public String refreshToken;
    /**
     * One shared Runnable instance so handler.removeCallbacks can cancel a pending retry before a
     * new one is posted; every scheduling site cancels first, keeping at most one delayed select
     * queued from those sites.
     */
    @NonNull public final Runnable delayedSelectRunnable;
    /**
     * Set once an SDK config has been processed; until then isReadyCheckInitFlowType2 reports not
     * ready whatever has been selected.
     */
    public volatile boolean configured = false;
    /**
     * Raw value of custom_bet_incr from betting data; getCustomBetIncrement replaces zero or
     * negative values with 5.
     */
    public long customBetIncrement;
    /**
     * Copied from the usr_id claim of the access token by updateLocalDataFromAccessToken.
     */
    @Nullable public String userId;
    /**
     * Copied from the chan_id claim of the access token and added to analytics as channel_id when
     * non-empty.
     */
    @Nullable public String channelId;
    /**
     * Copied from the lang_id claim of the access token and added to analytics as language_id when
     * non-empty.
     */
    @Nullable public String languageId;

    /**
     * Taken from distributor_id in the SDK config and added to analytics as distributor_id when
     * non-empty.
     */
    @Nullable public String distributorId;

    /**
     * Latch that keeps panel toggling from repeating: onEventReceived and
     * postConfigurePlayerContainerFragment set it while enabling the panel, and onEventGotMissing
     * clears it while disabling.
     */
    public boolean hasBeenReadyAndApplied = false;

    @NonNull public PanelMode panelMode = PanelMode.common;

    /**
     * Channel requested but not yet confirmed by the server; a newer request overwrites it, which
     * lets applyChannelSelectionResponse detect a stale reply and resend the newer name.
     */
    @Nullable public String tentativeChannelName;

    @Nullable public String selectedChannelName; //the currently selected channel name

    /**
     * Event requested but not yet confirmed; compared with the meta carried by each reply so only
     * the latest request is applied, and replayed by the delayed retry runnable.
     */
    @Nullable public EventMeta tentativeEventMeta;

    @Nullable public EventMeta selectedEventMeta; //the currently selected event meta

    /**
     * HLS demo URL from hls_demo_url in the SDK config; setSdkConfig broadcasts an action after
     * setting it.
     */
    @Nullable public String demoUrl;
    @NonNull public final PanelSettings panelSettings = new PanelSettings();

    /**
     * Forms the panel layout id from the layout_json side and panel strings, for example "left"
     * and "full" give "left_full".
     */
    public static String joinWithUnderscore(String side, String panel) {
        return side + "_" + panel;
    }

    /**
     * Get the sole instance of {@link ConfigStore}
     * @return the instance
     */
    public static ConfigStore getInstance() {
        // Double-checked locking: the unsynchronized check avoids locking once created, and the
        // second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, so 15 minutes; used when an event selection succeeded but no
     * event model could be loaded from the reply.
     */
    public long getEventRetryDelayOnNoEvent() {
        return 15 * 60 * 1000;
    }

    /**
     * 5 * 1000 = 5000 ms; used when the event-selection request reports the event as pending.
     */
    public long getEventRetryDelaySoon() {
        return 5 * 1000;
    }

    /**
     * Promotes the meta to selected and clears the tentative one, so applyEventSelectionResponse
     * ignores any later reply until a new selectEvent sets a tentative meta again.
     */
    public final void setSelectedEventMeta(Context context, @NonNull EventMeta selectedEventMeta) {
        this.selectedEventMeta = selectedEventMeta;
        this.tentativeEventMeta = null;
        Logger.log("ConfigStore", "setSelectedEventMeta: " + selectedEventMeta);
    }

    /**
     * Promotes the name to selected and clears the tentative one, so hasTentativeChannel is false
     * again and processSdkConfigSavedOrFetched will not resend it.
     */
    public final void setSelectedChannelName(@NonNull Context context, @NonNull String selectedChannelName) {
        this.selectedChannelName = selectedChannelName;
        this.tentativeChannelName = null;
        Logger.log("ConfigStore", "setSelectedChannelName: " + selectedChannelName);
    }

    /**
     * The lambda calls runDelayedSelectEvent when run, so it reads viewHolder and
     * tentativeEventMeta at run time rather than at construction.
     */
    public ConfigStore() {
        this.delayedSelectRunnable = () -> runDelayedSelectEvent();
    }

    /**
     * Completion step for a virtual book change in the MULTI_EVENT logout flow: reloads the
     * current event first, then runs the caller's runnable if one was given.
     */
    public static void runAfterEventMulti(Context context, Runnable runnable) {
        EventStore.getInstance().reloadCurrentEvent(context);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Completion step for a virtual book change in the default (SINGLE_CHANNEL) logout flow:
     * reloads the current event, then runs the optional runnable.
     */
    public static void runAfterEventSingle(Context context, Runnable runnable) {
        EventStore.getInstance().reloadCurrentEvent(context);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Retrieve, if available, externally provided valid username
     * @return the valid pre-provided externally provided username
     */
    @Nullable
    public String getExternalAuthUser() {
        return externalAuthUser;
    }

    /**
     * Set the configuration key/value pairs based on the project's configuration file, if any<br/>
     * Can be set also with custom data as needed<br/>
     * @param configMap A map containing named keys, associated to values
     *
     * @param fallbackConfig A map containing fallback keys, associated to values
     */
    public void setConfigMaps(@NonNull Map<String, String> configMap,
                              @NonNull Map<String, String> fallbackConfig) {
        // Both maps are kept by reference, so later updateConfigValue calls write into the
        // caller's configMap itself.
        this.config = configMap;
        this.fallbackConfig = fallbackConfig;
    }

    /**
     * Updated the value an existing key or add keyed at runtime<br/>
     * @param context the context
     * @param key An existing key in maps
     * @param value A value to be set
     */
    public void updateConfigValue(@NonNull Context context, @NonNull String key, @NonNull String value) {
        // Does nothing until setConfigMaps has supplied a map, and ignores empty keys or values;
        // the externalAuthUser key also updates the field and persists it so initialize can
        // restore it later.
        if (config != null) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                config.put(key, value);
                if ("externalAuthUser".equals(key)) {
                    externalAuthUser = value;
                    PlayPrefs.getInstance(context).setExternalAuthUser(externalAuthUser);
                }
            }
        }
    }

    public int getDeviceOrientation() {
        // Dereferences viewHolder directly, so it needs initialize to have run;
        // reportEventWithExtras calls this for every event.
        return viewHolder.getOrientation();
    }

    /**
     * The Play panel mode.<br/>
     * @return the mode of the Play panel
     */
    @NonNull
    public PanelMode getPanelMode() {
        return panelMode;
    }

    /**
     * Get the URL for the Play Terms & Conditions page.<br/>
     * This value is configurable
     * @return the ToS URL
     */
    @NonNull
    public String getTermsUrl(@NonNull Context context) {
        // ErrorCodes.termsUrl is used as a string resource id, so the URL comes from app
        // resources.
        return context.getString(ErrorCodes.termsUrl);
    }

    /**
     * Get the version of CM Play SDK
     * @return the version
     */
    @NonNull
    public String getSdkVersion(@NonNull Context context) {
        return context.getString(ErrorCodes.sdkVersion);
    }

    /**
     * Get the URL for the Play stream<br/>
     * @param context the Context reference
     * @return the stream URL
     */
    @SuppressWarnings("unused")
    @NonNull
    public String getStreamUrl(@NonNull Context context) {
        // A host ending in neither "/" nor ".com" gets the default domain suffix appended; for
        // example "stream" becomes "stream" plus the suffix, while "x.com" is left as is, then
        // scheme, host and path are concatenated.
        String ret = context.getString(ErrorCodes.streamHost);
        if (!ret.endsWith("/") && !ret.endsWith(".com")) {
            ret += context.getString(ErrorCodes.defaultDomainSuffix);
        }
        return context.getString(ErrorCodes.streamScheme) + ret + context.getString(ErrorCodes.streamPath);
    }

    /**
     * Get the URL for the Play Base gateway<br/>
     * This value is configurable
     * @return the Base URL
     */
    @NonNull
    public String getBaseUrl(@NonNull Context context) {
        // Same host suffix rule as the stream URL, then the scheme follows CmsdkConfig.useHttps
        // and the result is scheme + host + basePath + apiVersion + "/", so callers can append
        // endpoint paths directly.
        String ret = context.getString(ErrorCodes.baseHost);
        if (!ret.endsWith("/") && !ret.endsWith(".com")) {
            ret += context.getString(ErrorCodes.defaultDomainSuffix);
        }
        return (CmsdkConfig.useHttps ? "https://" : "http://") + ret + context.getString(ErrorCodes.basePath) + context.getString(ErrorCodes.apiVersion) + "/";
    }

    /**
     * Get the URL for the Play Assets<br/>
     * This value is configurable
     * @param context the Context reference
     * @return the Assets URL
     */
    @SuppressWarnings("unused")
    @NonNull
    public String getAssetBaseUrl(@NonNull Context context) {
        // Returns only the host with the same suffix rule applied; no scheme or path is added
        // here.
        String ret = context.getString(ErrorCodes.assetHost);
        if (!ret.endsWith("/") && !ret.endsWith(".com")) {
            ret += context.getString(ErrorCodes.defaultDomainSuffix);
        }
        return ret;
    }

    /**
     * Copies chan_id, usr_id and lang_id claims into fields; a claim that is absent leaves the
     * previous field value in place, and a token that fails to decode is logged with all three
     * fields unchanged.
     */
    public final void updateLocalDataFromAccessToken() {
        if (!TextUtils.isEmpty(accessToken)) {
            try {
                JWT jwt = new JWT(accessToken);
                Map<String, Claim> claimsMap = jwt.getClaims();
                for (String key : claimsMap.keySet()) {
                    Claim claim = claimsMap.get(key);
                    if (claim != null) {
                        Logger.log("ConfigStore", "updateLocalDataFromAccessToken: [" + key + "]=" + claim.asString());
                        if ("chan_id".equals(key)) {
                            channelId = claim.asString();
                        }
                        if ("usr_id".equals(key)) {
                            userId = claim.asString();
                        }
                        if ("lang_id".equals(key)) {
                            languageId = claim.asString();
                        }
                    }
                }
            } catch (DecodeException de) {
                Logger.logError("ConfigStore", "updateLocalDataFromAccessToken DecodeException", de);
            }
        }
    }

    /**
     * Get the cached refresh token, either from memory or from {@link PlayPrefs}
     * @param context the Context reference
     * @return the refresh token or null if there's no valid one available
     */
    @Nullable
    public String getRefreshToken(@NonNull Context context) {
        // Memory first, then PlayPrefs; the stored value, possibly null, is cached in the field
        // either way.
        if (!TextUtils.isEmpty(refreshToken)) {
            return refreshToken;
        } else {
            refreshToken = PlayPrefs.getInstance(context).getStoredRefreshToken();
            return refreshToken;
        }
    }

    /**
     * Get the cached access token, either from memory or from {@link PlayPrefs}
     * @param context the Context reference
     * @return the access token or null if there's no valid one available
     */
    @Nullable
    public String getAccessToken(@NonNull Context context) {
        // A token already in memory is returned without an expiry check; a stored one is used only
        // if it decodes and is not expired with zero leeway, and is then cached with its claims
        // applied.
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        } else {
            String tokenStored = PlayPrefs.getInstance(context).getStoredAccessToken();
            if (!TextUtils.isEmpty(tokenStored)) {
                try {
                    JWT jwt = new JWT(tokenStored);
                    boolean isExpired = jwt.isExpired(0L);
                    if (isExpired) {
                        // An expired stored token yields null but stays in PlayPrefs, which is
                        // what lets getTokenState choose NEED_REFRESH instead of NOT_AVAILABLE.
                        return null;
                    } else {
                        Map<String, Claim> claimsMap = jwt.getClaims();
                        for (String key : claimsMap.keySet()) {
                            Logger.log("ConfigStore", "getAccessToken: [" + key + "]=" + claimsMap.get(key).asString());
                        }
                        accessToken = tokenStored;
                        updateLocalDataFromAccessToken();
                        return tokenStored;
                    }
                } catch (DecodeException de) {
                    Logger.logError("ConfigStore", "getAccessToken DecodeException", de);
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Three outcomes: a usable access token gives NOT_EXPIRED; a stored but unusable one (expired
     * or undecodable) gives NEED_REFRESH if a refresh token is stored, else NOT_AVAILABLE; no
     * stored token gives NOT_AVAILABLE. Also reloads refreshToken from PlayPrefs as a side effect.
     */
    @NonNull
    public final TokenState getTokenState(@NonNull Context context) {
        if (!TextUtils.isEmpty(getAccessToken(context))) {
            return TokenState.NOT_EXPIRED;
        } else {
            if (!TextUtils.isEmpty(PlayPrefs.getInstance(context).getStoredAccessToken())) {
                this.refreshToken = PlayPrefs.getInstance(context).getStoredRefreshToken();
                if (TextUtils.isEmpty(this.refreshToken)) {
                    return TokenState.NOT_AVAILABLE;
                } else {
                    return TokenState.NEED_REFRESH;
                }
            } else {
                return TokenState.NOT_AVAILABLE;
            }
        }
    }

    /**
     * Matches the sdkInitFlowType config value exactly and case-sensitively against every tag of
     * every option; a missing map, missing key or unknown tag falls back to SINGLE_CHANNEL. The
     * scan repeats on each call.
     */
    @NonNull
    public SdkInitFlowType getSdkInitFlowType() {
        if (config != null) {
            String value = config.get("sdkInitFlowType");
            if (value != null) {
                for (SdkInitFlowType option : SdkInitFlowType.values()) {
                    for (String tag : option.getValues()) {
                        if (value.equals(tag)) {
                            return option;
                        }
                    }
                }
            }
        }
        return SdkInitFlowType.SINGLE_CHANNEL;
    }

    @NonNull
    public PanelSettings getPanelSettings() {
        return panelSettings;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public boolean hasSelectedChannel(@NonNull Context context) {
        // An empty name counts as no selection, the same as null.
        return !TextUtils.isEmpty(selectedChannelName);
    }

    public boolean hasExternalAuthUser() {
        // True for any non-empty value, whether restored from PlayPrefs in initialize or set via
        // updateConfigValue.
        return !TextUtils.isEmpty(externalAuthUser);
    }

    public boolean isPanelEnabled() {
        return getPanelSettings().isEnabled();
    }

    public final boolean hasSelectedEventMeta() {
        return selectedEventMeta != null;
    }

    public final boolean hasTentativeChannel() {
        return !TextUtils.isEmpty(tentativeChannelName);
    }

    public final boolean hasTentativeEventMeta() {
        return tentativeEventMeta != null;
    }

    /**
     * Runs on the handler thread after a delay; re-sends the tentative event with fromApp false,
     * which in selectEvent always proceeds because the meta equals the tentative one. Needs
     * viewHolder to be set.
     */
    private void runDelayedSelectEvent() {
        Context context = viewHolder.getContext();
        if (context != null) {
            if (tentativeEventMeta != null) {
                Logger.log("ConfigStore", "runnableDelayedSelectEvent: selectEvent: " + tentativeEventMeta);
                selectEvent(context, tentativeEventMeta, false, null);
            } else {
                Logger.log("ConfigStore", "runnableDelayedSelectEvent: no tentativeEventMeta");
            }
        } else {
            Logger.log("ConfigStore", "runnableDelayedSelectEvent: no context ref!");
        }
    }

    public void initialize(@NonNull Context context, @NonNull PanelViewHolder viewHolder) {
        // Must precede any selection or retry, because the handler used for delayed retries is
        // created here; the external auth user is restored from PlayPrefs.
        this.viewHolder = viewHolder;
        this.externalAuthUser = PlayPrefs.getInstance(context).getStoredExternalAuthUser();
        handler = new Handler(context.getMainLooper());
        Logger.log("ConfigStore", "initialize: isTV: " + DeviceUtils.isTv(context));
    }

    /**
     * True only when config has waitForExternalAuthUser set to "true" in any letter case and no
     * external user is known yet; otherwise callers need not wait.
     */
    public boolean shouldWaitForExternalAuthUser() {
        if (config != null) {
            String shouldWaitForExternalAuthUser = config.get("waitForExternalAuthUser");
            if (shouldWaitForExternalAuthUser != null
                    && "true".equalsIgnoreCase(shouldWaitForExternalAuthUser)) {
                return !hasExternalAuthUser();
            }
        }
        return false;
    }

    public boolean isOddsDisplayed() {
        return getPanelSettings().isOddsDisplayed();
    }

    public boolean isReadyCheckInitFlowType2() {
        //only valid for: <SdkInitFlowType>MULTI_CHANNEL</SdkInitFlowType>
        //                <SdkInitFlowType>MULTI_EVENT</SdkInitFlowType>
        //other infra modes are ready by definition
        if (!configured) {
            return false;
        } else {
            switch (getSdkInitFlowType()) {
                case MULTI_CHANNEL:
                    // MULTI_CHANNEL is ready only once a channel reply confirmed the selection; a
                    // tentative name does not count.
                    return selectedChannelName != null;
                case MULTI_EVENT:
                    // MULTI_EVENT is ready only while a confirmed event meta exists;
                    // restoreTentativeEventMeta clears it, making this false again.
                    return selectedEventMeta != null;
                default:
                    return true;
            }
        }
    }

    public boolean isReadyAndApplied() {
        // Requires both the flow to be ready and the panel to have already been enabled through
        // the latch.
        return isReadyCheckInitFlowType2() && hasBeenReadyAndApplied;
    }

    public void onEventFinished(@NonNull Context context) {
        // The current event is captured before clearFinishedEvent so the MULTI_EVENT branch can
        // still pass its id to DisplayManager.
        EventInfo eventInfo = EventStore.getInstance().getCurrentEvent();
        Logger.log("ConfigStore", "onEventFinished: " + eventInfo);
        EventStore.getInstance().clearFinishedEvent(context);
        switch (getSdkInitFlowType()) {
            case MULTI_CHANNEL:
                // In MULTI_CHANNEL, events are reloaded only once a channel is selected;
                // SINGLE_CHANNEL reloads unconditionally.
                if (hasSelectedChannel(context)) {
                    EventStore.getInstance().loadEvents(context);
                }
                break;
            case MULTI_EVENT:
                if (eventInfo != null) {
                    DisplayManager.getInstance().setEventId(eventInfo.getEventId());
                }
                break;
            case SINGLE_CHANNEL:
                EventStore.getInstance().loadEvents(context);
                break;
        }
    }

    public void onEventGotMissing(@NonNull Context context) {
        Logger.log("ConfigStore", "onEventGotMissing: hasBeenReadyAndApplied=" + hasBeenReadyAndApplied);
        // Acts only if the panel was enabled through the latch and panel settings finished
        // configuring; otherwise the latch stays as it is.
        if (hasBeenReadyAndApplied) {
             if (getPanelSettings().isFinishedConfiguring()) {
                 Logger.log("ConfigStore", "onEventGotMissing: hasFinishedConfiguring=true");
                 hasBeenReadyAndApplied = false;
                 disablePanel(context);
             } else {
                 Logger.log("ConfigStore", "onEventGotMissing: hasFinishedConfiguring=false");
             }
        }
    }

    public void onEventReceived(@NonNull Context context) {
        Logger.log("ConfigStore", "onEventReceived: hasBeenReadyAndApplied=" + hasBeenReadyAndApplied);
        // Only the first ready event after a reset enables the panel; later calls do nothing while
        // the latch is set.
        if (!hasBeenReadyAndApplied) {
            if (isReadyCheckInitFlowType2()) {
                // Panel settings are refreshed before isFinishedConfiguring is read, so the check
                // sees current settings.
                getPanelSettings().refresh();
                if (getPanelSettings().isFinishedConfiguring()) {
                    Logger.log("ConfigStore", "onEventReceived: hasFinishedConfiguring=true");
                    hasBeenReadyAndApplied = true;
                    enablePanel(context);
                } else {
                    Logger.log("ConfigStore", "onEventReceived: hasFinishedConfiguring=false");
                }
            } else {
                Logger.log("ConfigStore", "onEventReceived: isReadyCheckInitFlowType()=false");
            }
        }
    }

    /**
     * Each section is optional and applied independently; missing or wrongly typed sections leave
     * the previous values unchanged.
     */
    public void applyBettingData(@NonNull Context context, @NonNull Map<?, ?> response) {
        if (response != null) {
            if (response.get("currency") instanceof Map) {
                Map<String, Object> currency = (Map)response.get("currency");
                if (currency != null) {
                    CurrencyStore.getInstance().setCurrency(currency);
                }
            }
            if (response.get("quick_bets") instanceof Map) {
                Map<String, Object> listQuickBets = (Map)response.get("quick_bets");
                if (listQuickBets != null) {
                    if (listQuickBets.containsKey("quick_bet_amounts")) {
                        if (listQuickBets.get("quick_bet_amounts") instanceof List) {
                            List<Object> listBets = (List)listQuickBets.get("quick_bet_amounts");
                            // The quick bet list is replaced only when the server list is
                            // non-empty; a non-empty list with no integer entries clears it and
                            // adds nothing.
                            if (listBets != null && !listBets.isEmpty()) {
                                Logger.log("ConfigStore", "listQuickBets: " + listBets);
                                getPanelSettings().clearQuickBets();
                                for (Object bet : listBets) {
                                    // Only Long and Integer entries are kept, for example [5,
                                    // 10.5, 20] gives quick bets 5 and 20; converting through a
                                    // string yields a long from either boxed type.
                                    if (bet instanceof Long || bet instanceof Integer) {
                                        getPanelSettings().addQuickBet(Long.parseLong(String.valueOf(bet)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (response.containsKey("custom_bet_incr")) {
                //custom_bet_incr = custom bet amount increment
                customBetIncrement = JsonUtils.getLong(response, "custom_bet_incr");

                Logger.log("ConfigStore", "customBetAmountIncrement: " + customBetIncrement);
            }
            if (response.containsKey("bet_amount_example")) {
                getPanelSettings().setBetAmountExample(JsonUtils.getLong(response, "bet_amount_example"));
            }
            if (response.containsKey("default_book_id")) {
                // Setting the default book id before updateBooks lets the book update see the new
                // default.
                BookStore.getInstance().setDefaultBookId(JsonUtils.getLong(response, "default_book_id"));
                BookStore.getInstance().updateBooks(context, response);
            }
        }
    }

    public void onLogout(Context context, @Nullable Runnable runnableOnSuccess) {
        Logger.log("ConfigStore", "onLogout");
        // Tokens are cleared before a new one is requested; the POST_USER_LOGOUT context makes
        // createToken log out the core manager and restore the previous selection via
        // onPostUserLogout.
        clearTokens(context);
        createToken(context, WsFlowContext.POST_USER_LOGOUT, runnableOnSuccess);
    }

    public void onNextEventStatusFigured(@NonNull Context context) {
        // Acts only while DisplayManager is not showing. A finished event disables the panel, and
        // a pending next event is activated; MULTI_EVENT skips both.
        if (EventStore.getInstance().isCurrentEventFinished()
                && !DisplayManager.getInstance().isShowing()) {
            if (getSdkInitFlowType() != SdkInitFlowType.MULTI_EVENT) {
                Logger.log("ConfigStore", "onNextEventStatusFigured: disablePanel");
                disablePanel(context);
            } else {
                Logger.log("ConfigStore", "onNextEventStatusFigured: disablePanel will not happen in MULTI_EVENT");
            }
        } else if (EventStore.getInstance().hasNextEvent()
                && !DisplayManager.getInstance().isShowing()) {
            if (getSdkInitFlowType() == SdkInitFlowType.MULTI_EVENT) {
                Logger.log("ConfigStore", "onNextEventStatusFigured: auto-activateNextEvent will not happen in MULTI_EVENT");
            } else {
                Logger.log("ConfigStore", "onNextEventStatusFigured: auto-move to next event");
                EventStore.getInstance().activateNextEvent(context);
            }
        }
    }

    public final void applyChannelSelectionResponse(@NonNull Context context, @NonNull Map<?, ?> response,
                                              @NonNull String shortChannelName, @Nullable Runnable runnableOnSuccess) {
        // Proceeds only if the reply carried an access_token string and a tentative channel is
        // still pending; a reply arriving after the tentative was cleared is dropped.
        if (applyNewTokensFromResponse(context, response)
                && !TextUtils.isEmpty(tentativeChannelName)) {
            // If the user picked another channel while this request was in flight, this reply is
            // discarded and the newer name is requested instead.
            if (tentativeChannelName.equals(shortChannelName)) {
                setSelectedChannelName(context, shortChannelName);
                reportEvent(context, AppEventType.change_channel);
                // Order: confirm the channel, report the change, clear panels, run the callback,
                // then reset events so the new channel's events are loaded last.
                viewHolder.clearPanels();
                if (runnableOnSuccess != null) {
                    runnableOnSuccess.run();
                }
                EventStore.getInstance().resetEvents(context);
            } else {
                Logger.log("ConfigStore", "applyChannelSelectionResponse: tentativeChannelName has been changed: " + tentativeChannelName);
                selectChannel(context, tentativeChannelName, runnableOnSuccess);
            }
        }
    }

    public void onEventStatusChecked(@NonNull Context context) {
        if (EventStore.getInstance().hasActiveEvent()) {
            onNextEventStatusFigured(context);
        }
    }

    public final void applyEventSelectionResponse(@NonNull Context context, @NonNull Map<?, ?> response,
                                            @NonNull EventMeta eventMeta,
                                            @Nullable Runnable runnableOnSuccess) {
        // A null tentative means an earlier reply was already applied, so this reply is ignored.
        if (tentativeEventMeta != null) {
            if (tentativeEventMeta.equals(eventMeta)) {
                setSelectedEventMeta(context, eventMeta);
                viewHolder.clearPanels();
                // When no event model loads, the selection is rolled back to tentative and a retry
                // is scheduled 15 minutes out; the change_event report and callback still run
                // below.
                if (!EventStore.getInstance().loadEventModel(context, response)) {
                    Logger.log("ConfigStore", "applyEventSelectionResponse: no event model after processing");
                    restoreTentativeEventMeta(context);
                    long delayMillis = getEventRetryDelayOnNoEvent();
                    // Cancelling first keeps a single retry pending instead of stacking a new one
                    // on every failed reply.
                    handler.removeCallbacks(delayedSelectRunnable);
                    Logger.log("ConfigStore", "applyEventSelectionResponse: getDelayRetryFetchEventOnNoEvent: " + delayMillis);
                    handler.postDelayed(delayedSelectRunnable, delayMillis);
                }
                reportEvent(context, AppEventType.change_event);
                if (runnableOnSuccess != null) {
                    runnableOnSuccess.run();
                }
            } else {
                Logger.log("ConfigStore", "applyEventSelectionResponse: tentativeEventMeta has been changed: " + tentativeEventMeta);
                // A stale reply: the newer tentative meta is requested instead, and the callback
                // is passed along to that request.
                selectEvent(context, tentativeEventMeta, false, runnableOnSuccess);
            }
        }
    }

    public void onPostUserLogout(@NonNull Context context, @Nullable Runnable runnableOnSuccess) {
        try {
            // Ensures the callback runs once: a branch that starts an async step hands it over and
            // clears this flag, otherwise it runs directly at the end.
            boolean canFireFallbackRunnable = true;
            EventInfo eventInfo = null;
            switch (getSdkInitFlowType()) {
                case MULTI_CHANNEL:
                    //same channel as before
                    if (!TextUtils.isEmpty(selectedChannelName)) {
                        // Re-selects the same channel to apply it under the new token; a
                        // MULTI_CHANNEL user with no channel selected gets the callback directly.
                        selectChannel(context, selectedChannelName, runnableOnSuccess);
                        canFireFallbackRunnable = false;
                    }
                    break;
                case MULTI_EVENT:
                    //same event as before
                    eventInfo = EventStore.getInstance().getCurrentEvent();
                    if (eventInfo != null) {
                        // With a current event, the book is switched to the event's virtual book
                        // and the event reloaded; with none, the confirmed event meta is
                        // re-selected instead.
                        changeVirtualBookId(context, eventInfo.getVirtualBookId(), () -> {
                            runAfterEventMulti(context, runnableOnSuccess);
                        });
                        canFireFallbackRunnable = false;
                    } else {
                        if (selectedEventMeta != null) {
                            selectEvent(context, selectedEventMeta, false, runnableOnSuccess);
                            canFireFallbackRunnable = false;
                        }
                    }
                    break;
                default:
                    Logger.log("ConfigStore", "onPostUserLogout: SINGLE_CHANNEL");
                    eventInfo = EventStore.getInstance().getCurrentEvent();
                    if (eventInfo != null) {
                        changeVirtualBookId(context, eventInfo.getVirtualBookId(), () -> {
                            runAfterEventSingle(context, runnableOnSuccess);
                        });
                        canFireFallbackRunnable = false;
                    } else {
                        // SINGLE_CHANNEL without a current event just resets events and lets the
                        // callback fire directly below.
                        EventStore.getInstance().resetEvents(context);
                    }
                    break;
            }

            if (runnableOnSuccess != null) {
                if (canFireFallbackRunnable) {
                    Logger.log("ConfigStore", "onPostUserLogout: runnableOnSuccess is fired");
                    runnableOnSuccess.run();
                } else {
                    Logger.log("ConfigStore", "onPostUserLogout: runnableOnSuccess not called");
                }
            }
        } catch (Throwable t) {
            // Any exception is logged and swallowed, so the callback may not run if a step throws.
            Logger.logError("ConfigStore", "onPostUserLogout", t);
        }
    }

    public void selectEvent(@NonNull Context context, @NonNull final EventMeta eventMeta, boolean fromApp,
                            @Nullable Runnable runnableOnSuccess) {
        // Without a usable access token the event is only remembered as tentative;
        // processSdkConfigSavedOrFetched replays it once a token and config are in place.
        if (TextUtils.isEmpty(getAccessToken(context))) {
            tentativeEventMeta = eventMeta;
            Logger.log("ConfigStore", "selectEvent: tentativeEventMeta = " + tentativeEventMeta);
            return;
        } else {
            // A different event is pending: the new one replaces it. Unless fromApp, no request is
            // sent, because the in-flight reply will see the mismatch and request this one.
            if (tentativeEventMeta != null
                    && !tentativeEventMeta.equals(eventMeta)) {
                Logger.log("ConfigStore", "selectEvent: tentativeEventMeta was not empty " + tentativeEventMeta);
                Logger.log("ConfigStore", "selectEvent: set new tentativeEventMeta = " + eventMeta);
                tentativeEventMeta = eventMeta;
                if (!fromApp) {
                    return;
                } else {
                    Logger.log("ConfigStore", "selectEvent: fromApp=true, using tentativeEvent immediately");
                }
            }
            // Any pending retry is cancelled since a fresh request is about to go out.
            handler.removeCallbacks(delayedSelectRunnable);
            tentativeEventMeta = eventMeta;
        }
        EventSelectRequest request = new EventSelectRequest(context, eventMeta);
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                request, new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
                    @Override
                    public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                        if (referencedCallee != null) {
                            // Betting data is applied before the selection so the panel settings
                            // are current when the event model loads.
                            if (response != null) {
                                try {
                                    referencedCallee.applyBettingData(context, response);
                                    referencedCallee.applyEventSelectionResponse(context, response, eventMeta, runnableOnSuccess);
                                } catch (Throwable t) {
                                    Logger.logError("ConfigStore", "selectEvent:onProcessResponse", t);
                                }
                            } else {
                                // A missing event retries in 5 minutes and clears the current
                                // event; a pending event retries in 5 seconds; any other failure
                                // schedules no retry.
                                if (request.isEventMissing()) {
                                    // 5 * 60 * 1000 = 300000 ms, five minutes.
                                    long delayMillis = ConfigStore.this.getDelayRetryFetchEventLater();
                                    ConfigStore.this.handler.removeCallbacks(ConfigStore.this.delayedSelectRunnable);
                                    Logger.log("ConfigStore", "selectEvent:onProcessResponse - getDelayRetryFetchEventLater: " + delayMillis);
                                    ConfigStore.this.handler.postDelayed(ConfigStore.this.delayedSelectRunnable, delayMillis);
                                    Logger.log("ConfigStore", "selectEvent:onProcessResponse - clearing event");
                                    EventStore.getInstance().clearEvent(context);
                                } else if (request.isEventPending()) {
                                    long delayMillis = ConfigStore.this.getEventRetryDelaySoon();
                                    ConfigStore.this.handler.removeCallbacks(ConfigStore.this.delayedSelectRunnable);
                                    Logger.log("ConfigStore", "selectEvent:onProcessResponse - getDelayRetryFetchEventSoon: " + delayMillis);
                                    ConfigStore.this.handler.postDelayed(ConfigStore.this.delayedSelectRunnable, delayMillis);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * HIGHEST priority; a reply updates betting data, books from the "book" key and the wallet in
     * that order, and only a non-null reply runs the callback.
     */
    public void changeVirtualBookId(@NonNull Context context, long virtualBookId, @Nullable Runnable runnableOnSuccess) {
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGHEST, -1,
                new VirtualBookRequest(context, virtualBookId), new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
            @Override
            public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                if (referencedCallee != null) {
                    try {
                        if (response != null) {
                            referencedCallee.applyBettingData(context, response);
                            BookStore.getInstance().processBooks(context, response, "book");
                            WalletStore.getInstance().updateWallet(context, response, false);
                            if (runnableOnSuccess != null) {
                                runnableOnSuccess.run();
                            }
                        }
                    } catch (Throwable e) {
                        Logger.logError("ConfigStore", "changeVirtualBookId/onProcessResponse", e);
                    }
                }
            }
        }));
    }

    public void setPanelMode(@NonNull PanelMode panelMode) {
        Logger.log("ConfigStore", "setPanelMode: " + panelMode);
        this.panelMode = panelMode;
    }

    /**
     * Zero or negative falls back to 5, for example 0 or -3 give 5 while 10 gives 10.
     */
    public long getCustomBetIncrement() {
        return customBetIncrement > 0 ? customBetIncrement : 5;
    }

    /**
     * Stored params are read before the request and also passed to it; if the request yields no
     * response the stored map is processed instead, and with neither nothing happens and the
     * callback never runs.
     */
    public void fetchSdkConfig(@NonNull final Context context, @Nullable final Runnable runnableOnSuccess,
                               @NonNull WsFlowContext wsFlowContext) {
        final Map<String, Object> storedConfig = PlayPrefs.getInstance(context).getStoredSdkParams();
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                new SdkConfigRequest(context, storedConfig), new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
            @Override
            public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                if (referencedCallee != null) {
                    if (response != null) {
                        referencedCallee.processSdkConfigSavedOrFetched(context, (Map) response, runnableOnSuccess, wsFlowContext);
                    } else if (storedConfig != null) {
                        referencedCallee.processSdkConfigSavedOrFetched(context, storedConfig, runnableOnSuccess, wsFlowContext);
                    }
                }
            }
        }));
    }

    public void resetHasBeenReadyAndApplied() {
        Logger.log("ConfigStore", "resetHasBeenReadyAndApplied");
        hasBeenReadyAndApplied = false;
    }

    /**
     * Config is applied and configured set before branching because readiness checks depend on it;
     * the callback runs after selection requests are enqueued, not after they complete, and
     * fetchMe follows. An exception skips all later steps.
     */
    public final void processSdkConfigSavedOrFetched(@NonNull final Context context, @NonNull final Map<String, Object> response,
                                                @Nullable final Runnable runnableOnSuccess, @NonNull WsFlowContext wsFlowContext) {
        try {
            Logger.log("ConfigStore", "processSdkConfigSavedOrFetched");
            setSdkConfig(context, response);
            configured = true;
            switch (getSdkInitFlowType()) {
                case MULTI_CHANNEL:
                    if (hasSelectedChannel(context)) {
                        Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_CHANNEL: already set channel");
                        // A channel already confirmed only needs its events reloaded; a tentative
                        // one is now sent since a token exists.
                        EventStore.getInstance().resetEvents(context);
                    } else {
                        if (hasTentativeChannel()) {
                            Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_CHANNEL: tentative: " + tentativeChannelName);
                            selectChannel(context, tentativeChannelName, null);
                        } else {
                            Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_CHANNEL: no channel set yet");
                        }

                    }
                    break;
                case MULTI_EVENT:
                    if (hasSelectedEventMeta()) {
                        Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_EVENT: already set event meta");
                    } else {
                        if (hasTentativeEventMeta()) {
                            Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_EVENT: tentative: " + tentativeEventMeta);
                            // A pending tentative event is sent now; it proceeds because it equals
                            // the tentative meta.
                            selectEvent(context, tentativeEventMeta, false, null);
                        } else {
                            Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: MULTI_EVENT: no event meta set yet");
                        }
                    }
                    break;
                default:
                    Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: SINGLE_CHANNEL");
                    EventStore.getInstance().resetEvents(context);
                    break;
            }
            MessageDisplay.sendAction(context, "pasdkActionConfigReady");
            if (runnableOnSuccess != null) {
                Logger.log("ConfigStore", "processSdkConfigSavedOrFetched: runnableOnSuccess is fired");
                runnableOnSuccess.run();
            }
            // Always fetched with a null callback; the flow context decides whether the wallet
            // update is treated as initial.
            fetchMe(context, null, wsFlowContext);
        } catch (Throwable t) {
            Logger.logError("ConfigStore", "processSdkConfigSavedOrFetched", t);
        }
    }

    public final void clearTokens(@NonNull Context context) {
        // The assignment expressions null the fields and pass null to PlayPrefs in one step, so
        // memory and storage stay in step.
        PlayPrefs.getInstance(context).setStoredAccessToken(accessToken = null);
        PlayPrefs.getInstance(context).setStoredRefreshToken(refreshToken = null);
    }

    public final void restoreTentativeEventMeta(@NonNull Context context) {
        // Moves the confirmed event back to tentative so the delayed runnable retries the same
        // event; in MULTI_EVENT the flow stops counting as ready.
        tentativeEventMeta = selectedEventMeta;
        selectedEventMeta = null;
        Logger.log("ConfigStore", "restoreTentativeEventMeta: " + tentativeEventMeta);
    }

    public void clearSelectedEventMeta() {
        selectedEventMeta = null;
    }

    public void clearSelectedChannelName(@NonNull Context context) {
        selectedChannelName = null;
    }

    public void selectChannel(@NonNull Context context, @NonNull final String shortChannelName,
                              @Nullable Runnable runnableOnSuccess) {
        // Without a usable access token the name is only stored as tentative, to be sent by
        // processSdkConfigSavedOrFetched.
        if (TextUtils.isEmpty(getAccessToken(context))) {
            tentativeChannelName = shortChannelName;
            Logger.log("ConfigStore", "selectChannel: tentativeChannelName = " + tentativeChannelName);
            return;
        } else {
            // Unlike selectEvent, a differing pending name always returns without sending; the
            // in-flight reply then requests this newer name. The same name is resent.
            if (!TextUtils.isEmpty(tentativeChannelName)
                    && !tentativeChannelName.equals(shortChannelName)) {
                Logger.log("ConfigStore", "selectChannel: tentativeChannelName was not empty " + tentativeChannelName);
                Logger.log("ConfigStore", "selectChannel: set new tentativeChannelName = " + shortChannelName);
                tentativeChannelName = shortChannelName;
                return;
            }
            tentativeChannelName = shortChannelName;
        }
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                new ChannelSelectRequest(context, shortChannelName), new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
                    @Override
                    public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                        if (referencedCallee != null) {
                            try {
                                if (response != null) {
                                    referencedCallee.applyChannelSelectionResponse(context, response,
                                            shortChannelName, runnableOnSuccess);
                                }
                            } catch (Throwable t) {
                                Logger.logError("ConfigStore", "selectChannel(shortName)/onProcessResponse", t);
                            }
                        }
                    }
                }));
    }

    /**
     * Entry point of the initial flow: NOT_AVAILABLE creates a token, NEED_REFRESH refreshes it,
     * and a valid token goes straight to fetching the SDK config.
     */
    public void createOrRefreshToken(@NonNull Context context) {
        TokenState tokenState = getTokenState(context);
        Logger.log("ConfigStore", "createOrRefreshToken: tokenState=" + tokenState);
        switch (tokenState) {
            case NOT_AVAILABLE:
                createToken(context, WsFlowContext.INITIAL, null);
                break;
            case NEED_REFRESH:
                refreshToken(context);
                break;
            case NOT_EXPIRED:
            default:
                DeviceUtils.postToast(context, handler, "Valid token", accessToken);
                fetchSdkConfig(context, null, WsFlowContext.INITIAL);
                break;
        }
    }

    /**
     * HIGHEST priority; the wallet update is told it is initial only for WsFlowContext.INITIAL,
     * and only a non-null reply runs the callback.
     */
    public void fetchMe(@NonNull Context context, @Nullable Runnable runnableOnSuccess,
                        @NonNull WsFlowContext wsFlowContext) {
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGHEST, -1,
                new MeRequest(context), new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
                    @Override
                    public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                        if (referencedCallee != null) {
                            try {
                                if (response != null) {
                                    //pass the isInitialFetchContext on
                                    WalletStore.getInstance().updateWallet(context, response,
                                            wsFlowContext == WsFlowContext.INITIAL);
                                    if (runnableOnSuccess != null) {
                                        runnableOnSuccess.run();
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.logError("ConfigStore", "fetchMe/onProcessResponse", e);
                            }
                        }
                    }
                }));
    }

    /**
     * Only the tokens in the profile reply are applied; a reply without an access_token string
     * changes nothing.
     */
    public void updateProfile(@NonNull Context context) {
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                new ProfileRequest(context), new RequestHolderFactory.WeakResultCallback<ConfigStore>(instance) {
                    @Override
                    public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                        if (referencedCallee != null && response != null) {
                            try {
                                referencedCallee.applyNewTokensFromResponse(context, response);
                            } catch (Throwable e) {
                                Logger.logError("ConfigStore", "updateProfile/onProcessResponse", e);
                            }
                        }
                    }
                }));
    }

    /**
     * Sections are optional: panel_layout needs a map, a layout id needs both side and panel
     * strings, and languages are replaced only by a non-empty list, skipping entries fromMap
     * rejects. Scalar settings are set on every call from whatever JsonUtils returns.
     */
    public final void setSdkConfig(@NonNull Context context, @NonNull Map<String, Object> sdkConfig) {
        Logger.log("ConfigStore", "setSdkConfig: " + sdkConfig);
        this.sdkConfig = sdkConfig;
        if (sdkConfig.get("panel_layout") instanceof Map) {
            Map<String, Object> layout = (Map)sdkConfig.get("panel_layout");
            if (layout != null) {
                getPanelSettings().setButtonPosition(JsonUtils.getString(layout, "button_position"));
                if (layout.containsKey("layout_json")) {
                    Map<String, Object> layoutJson = (Map)layout.get("layout_json");
                    if (layoutJson != null) {
                        if (layoutJson.get("side") instanceof String
                                && layoutJson.get("panel") instanceof String) {
                            String side = (String) layoutJson.get("side");
                            String panel = (String) layoutJson.get("panel");
                            getPanelSettings().setLayout(joinWithUnderscore(side, panel));
                        }
                    }
                }
            }
        }
        if (sdkConfig.get("languages") instanceof List) {
            List<Object> listLanguages = (List)sdkConfig.get("languages");
            if (listLanguages != null && !listLanguages.isEmpty()) {
                getPanelSettings().clearLanguages();
                for (Object ob : listLanguages) {
                    PanelSettings.LanguageOption lang = PanelSettings.LanguageOption.fromMap((Map<?, ?>)ob);
                    if (lang != null) {
                        getPanelSettings().addLanguage(lang);
                    }
                }
            }
        }
        getPanelSettings().setOddsDisplay(JsonUtils.getString(sdkConfig, "odds_display"));
        getPanelSettings().setHasPa(JsonUtils.getBoolean(sdkConfig, "has_pa"));
        getPanelSettings().setAdvertising(JsonUtils.getBoolean(sdkConfig, "advertising"));
        getPanelSettings().setToastIntervalSec(JsonUtils.getLong(sdkConfig, "toast_interval_sec"));
        getPanelSettings().setPreGameIntervalMin(JsonUtils.getLong(sdkConfig, "pre_game_interval_min"));
        CountryStore.getInstance().setCountries(context, JsonUtils.getString(sdkConfig, "country_list"),
                (int) JsonUtils.getLong(sdkConfig, "default_country_id"));
        distributorId = JsonUtils.getString(sdkConfig, "distributor_id");
        Logger.log("ConfigStore", "setSdkConfig: distributorId=" + distributorId);

        //store params values
        PlayPrefs.getInstance(context).saveSdkConfig(sdkConfig);
        this.demoUrl = JsonUtils.getString(sdkConfig, "hls_demo_url");
        Logger.log("ConfigStore", "setSdkConfig: demoUrl=" + this.demoUrl);
        MessageDisplay.sendAction(context, "pasdkExternalActionApplyDemoUrl");
    }

    public long getDelayRetryFetchEventLater() {
        return 5 * 60 * 1000;
    }

    /**
     * Build the default App Code
     * @param context the Context reference
     * @return the App Code
     */
    @NonNull
    public String getDefaultAppCode(@NonNull Context context) {
        return context.getString(ErrorCodes.defaultAppCode);
    }

    /**
     * Get the configured App Code or build it based on {@link #getDefaultAppCode(Context)}
     * @param context the Context reference
     * @return the App Code
     */
    @NonNull
    public String getAppCode(@NonNull Context context) {
        // A missing or empty appCode, or no config map, falls back to the default resource.
        return config != null && !TextUtils.isEmpty(config.get("appCode")) ?
                config.get("appCode")
                : getDefaultAppCode(context);
    }

    /**
     * On success the SDK config is fetched in INITIAL context; a null reply or one without an
     * access token ends the flow silently.
     */
    public final void refreshToken(@NonNull Context context) {
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                new RefreshTokenRequest(context), new RequestHolderFactory.WeakResultCallback<ConfigStore>(this) {
            @Override
            public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                try {
                    if (referencedCallee != null) {
                        if (response != null) {
                            boolean success = referencedCallee.applyNewTokensFromResponse(context, response);
                            if (success) {
                                referencedCallee.fetchSdkConfig(context, null, WsFlowContext.INITIAL);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.logError("ConfigStore", "refreshToken/onProcessResponse", e);
                }
            }
        }));
    }

    /**
     * Succeeds only if the reply has an access_token string; the refresh token is replaced only
     * when present, otherwise the old one is kept. Claims are copied and WsManager notified. On
     * false no state is touched.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean applyNewTokensFromResponse(@NonNull Context context, @Nullable Map<?, ?> response) {
        if (response != null && response.get("access_token") instanceof String) {
            DeviceUtils.postToast(context, handler, "Refreshed token", (String)response.get("access_token"));
            PlayPrefs.getInstance(context).setStoredAccessToken(accessToken = (String)response.get("access_token"));
            updateLocalDataFromAccessToken();
            if (response.get("refresh_token") instanceof String) {
                PlayPrefs.getInstance(context).setStoredRefreshToken(refreshToken = (String)response.get("refresh_token"));
            }
            Logger.log("ConfigStore", "applyNewTokensFromResponse accessToken updated");
            WsManager.getInstance().onTokensUpdated(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * After new tokens are applied, INITIAL continues to the SDK config, POST_USER_LOGOUT logs out
     * the core manager and restores selection, and any other context just runs the callback.
     */
    public final void createToken(@NonNull Context context, @NonNull WsFlowContext wsFlowContext,
                             @Nullable Runnable runnableOnSuccess) {
        RequestManager.getInstance().enqueue(RequestHolderFactory.createHolder(context, Priority.HIGH, -1,
                new CreateTokenRequest(context), new RequestHolderFactory.WeakResultCallback<ConfigStore>(this) {
            @Override
            public void deliver(@Nullable ConfigStore referencedCallee, @Nullable Map<?, ?> response) {
                try {
                    if (referencedCallee != null) {
                        if (response != null) {
                            boolean success = referencedCallee.applyNewTokensFromResponse(context, response);
                            if (success) {
                                switch (wsFlowContext) {
                                    case INITIAL:
                                        referencedCallee.fetchSdkConfig(context, runnableOnSuccess, wsFlowContext);
                                        break;
                                    case POST_USER_LOGOUT:
                                        Logger.log("ConfigStore", "CMSDK unsetUser");
                                        CMSDKCoreManager.getInstance().logout();
                                        referencedCallee.onPostUserLogout(context, runnableOnSuccess);
                                        break;
                                    default:
                                        if (runnableOnSuccess != null) {
                                            runnableOnSuccess.run();
                                        }
                                        break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.logError("ConfigStore", "createToken/onProcessResponse", e);
                }
            }
        }));
    }

    public void reportEvent(@NonNull Context context, @NonNull AppEventType appEventType) {
        reportEventWithExtras(context, appEventType, null);
    }

    /**
     * The caller's map is copied so immutable inputs such as a singletonMap can be extended; a
     * caller's pa_event_id is kept, while channel_id, distributor_id, language_id and similar keys
     * are overwritten by the store's values.
     */
    public void reportEventWithExtras(@NonNull Context context, @NonNull AppEventType appEventType, @Nullable Map<String, String> extraData) {
        if (extraData == null) {
            extraData = new HashMap<>();
        } else {
            extraData = new HashMap<>(extraData);
        }

        // Needs viewHolder set, since the orientation comes from it.
        extraData.put("device_orientation", String.valueOf(getDeviceOrientation()));

        if (!TextUtils.isEmpty(channelId)) {
            extraData.put("channel_id", channelId);
        }
        if (!TextUtils.isEmpty(distributorId)) {
            extraData.put("distributor_id", distributorId);
        }
        if (!TextUtils.isEmpty(languageId)) {
            extraData.put("language_id", languageId);
        }
        EventInfo eventInfo = EventStore.getInstance().getCurrentEvent();
        if (eventInfo != null) {
            //NOTE: key is not overwritable
            if (!extraData.containsKey("pa_event_id")) {
                extraData.put("pa_event_id", String.valueOf(eventInfo.getEventId()));
            }
            LeagueInfo leagueInfo = eventInfo.getLeague();
            if (leagueInfo != null) {
                extraData.put("league_id", leagueInfo.getId());
            }
        }
        // The base host resource string is sent as _farm when non-empty.
        String analyticsPrefix = context.getString(ErrorCodes.baseHost);
        if (!TextUtils.isEmpty(analyticsPrefix)) {
            extraData.put("_farm", analyticsPrefix);
        }
        // The selected book is preferred; the default book is used only when none is selected.
        BookInfo bookInfo = BookStore.getInstance().getSelectedBook();
        if (bookInfo == null) {
            bookInfo = BookStore.getInstance().getDefaultBook();
        }
        if (bookInfo != null) {
            extraData.put("book_id", String.valueOf(bookInfo.getId()));
        }

        extraData.put("pa_sdk_version", getSdkVersion(context));

        Logger.log("ConfigStore", "reportEvent: " + appEventType.name() + "; extraData=" + extraData);
        CMSDKCoreManager.getInstance().reportEvent2(new AppEvent(appEventType.name(), extraData));
    }

    public final void disablePanel(@NonNull Context context) {
        // Hides the panel, makes it invisible and marks settings disabled, in that order.
        Logger.log("ConfigStore", "disablePanel");
        MessageDisplay.hidePanel(context);
        MessageDisplay.setVisible(context, false);
        getPanelSettings().setDisabled(true);
    }

    public final void enablePanel(@NonNull Context context) {
        // Makes the panel visible and marks settings enabled; the panel is not opened here.
        Logger.log("ConfigStore", "enablePanel");
        MessageDisplay.setVisible(context, true);
        getPanelSettings().setDisabled(false);
    }

    public enum TokenState {
        NOT_AVAILABLE,
        NOT_EXPIRED,
        NEED_REFRESH
    }

    /**
     * Prefers the selected country, then the default; with neither, the event is reported without
     * country_id.
     */
    public void reportCountryEvent(@NonNull Context context, @NonNull AppEventType appEventType) {
        CountryInfo selectedCountryInfo = CountryStore.getInstance().getSelectedCountry();
        if (selectedCountryInfo == null) {
            selectedCountryInfo = CountryStore.getInstance().getDefaultCountry();
        }
        if (selectedCountryInfo != null) {
            reportEventWithExtras(context, appEventType,
                    Collections.singletonMap("country_id", String.valueOf(selectedCountryInfo.getId())));
        } else {
            reportEvent(context, appEventType);
        }
    }

    /**
     * Only RelativeLayout or ConstraintLayout containers are accepted (MotionLayout is a
     * ConstraintLayout subclass); anything else throws before any state changes. The mode is set
     * to limited_landscape before attaching the container and panel.
     */
    public void configurePlayerContainerFragmentLL(@NonNull ViewGroup container,
                               @NonNull FragmentManager fragmentManager) {
        if (!(container instanceof RelativeLayout) &&
                !(container instanceof ConstraintLayout)) {
            throw new IllegalArgumentException("configurePlayerContainerFragmentLL supports ConstraintLayout/MotionLayout or RelativeLayout!");
        }
        setPanelMode(PanelMode.limited_landscape);
        viewHolder.attachContainer(container);
        getPanelSettings().attachPanel(container, fragmentManager);
    }

    public void postConfigurePlayerContainerFragment(@NonNull Context context) {
        // Without a valid event the panel is disabled at once.
        if (!EventStore.getInstance().hasValidEvent()) {
            Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: no valid event");
            disablePanel(context);
        } else {
            if (EventStore.getInstance().isCurrentEventFinished()) {
                Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: current event is finished, no next event");
                // A finished event disables and closes the panel only when the flow is ready and
                // not MULTI_EVENT.
                if (isReadyCheckInitFlowType2()) {
                    if (getSdkInitFlowType() != SdkInitFlowType.MULTI_EVENT) {
                        Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: disabling the panel");
                        disablePanel(context);
                        if (getPanelSettings().isOpen()) {
                            Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: forcing the panel to be closed");
                            getPanelSettings().closePanel(false);
                        }
                    }
                }
            } else {
                if (isReadyCheckInitFlowType2()) {
                    Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: has valid event");
                    // With a live event and a ready flow, the latch is set and the panel enabled,
                    // mirroring onEventReceived.
                    hasBeenReadyAndApplied = true;
                    enablePanel(context);
                } else {
                    Logger.log("ConfigStore", "postConfigurePlayerContainerFragment: isReadyCheckInitFlowType=false");
                }
            }
        }
    }

}
