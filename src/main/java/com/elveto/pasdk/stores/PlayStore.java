/*
 * Fetches the current play for the active event, places plays, and caches each placement's result
 * by market id. fetchRemoteData reads the stored market id and expiry for its mode, enqueues a
 * fetch, and on reply saves the new values and, in Default mode only, has DisplayStore show the
 * play or a no-play state if the event is still current. placePlay reports an analytics event,
 * enqueues the placement, and on success caches the result under lock, dispatches a BetModelPlaced
 * through notifyPlaced, marks the bet placed, sends a UI action and refreshes the wallet balance.
 * Market ids and expiries live in PlayPrefs per event, in separate default and toast slots that
 * restorePlay copies between.
 */
package com.elveto.pasdk.stores;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elveto.cmsdkCore.managers.comm.base.RequestHolderFactory;
import com.elveto.cmsdkCore.managers.comm.base.RequestManager;
import com.elveto.pasdk.comm.gwpa.PlacePlayRequest;
import com.elveto.pasdk.comm.gwpa.PlayFetchRequest;
import com.elveto.pasdk.config.PlayPrefs;
import com.elveto.pasdk.models.BetModel;
import com.elveto.pasdk.models.BetModelPlaced;
import com.elveto.pasdk.models.EventInfo;
import com.elveto.pasdk.models.JsonUtils;
import com.elveto.pasdk.models.PlaceRequest;
import com.elveto.pasdk.models.PlayResult;
import com.elveto.pasdk.stores.base.BaseStore;
import com.elveto.pasdk.stores.display.DisplayStore;
import com.elveto.pasdk.util.Logger;
import com.elveto.pasdk.views.MessageDisplay;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Used as a process-wide singleton through getInstance; plays is its only in-memory cache and is
 * guarded by lock, not by the instance.
 */
public class PlayStore extends BaseStore {
    /**
     * Volatile so the double-checked test in getInstance sees a fully built store from any thread.
     */
    public static volatile PlayStore instance;
    /**
     * Guards each access to plays in this class; it is a different monitor from PlayStore.class,
     * which getInstance synchronizes on.
     */
    public static final Object lock = new Object();

    /**
     * Default drives the visible play panel; Toast only refreshes the stored toast market id and
     * expiry and shows nothing.
     */
    public enum PlayStoreFetchMode {
        Default,
        Toast
    }

    /**
     * Selects which UI action names follow placement, and QuickPlay adds toast_type=quick_play to
     * the analytics extras.
     */
    public enum PlayStorePlaceMode {
        Default,
        QuickPlay
    }

    /**
     * Built once, on the looper of the first context passed to initAndFetch, and kept after that.
     */
    public Handler mainHandler;
    /**
     * Weak so the store does not keep a context alive; replaced only when it is unset or its
     * context has been collected.
     */
    public WeakReference<Context> contextRef;

    /*
     * Cached play results by market id
     */
    public final Map<BigInteger, PlayResult> plays = new HashMap<>();

    /**
     * Double-checked locking: the outer check skips the monitor once the store exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static PlayStore getInstance() {
        if (instance == null) {
            synchronized (PlayStore.class) {
                if (instance == null) {
                    instance = new PlayStore();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the handler and context only on first use, then always fetches, so repeated calls
     * re-fetch but keep the first handler.
     */
    public void initAndFetch(final Context ctx, final PlayStoreFetchMode mode) {
        if (mainHandler == null) {
            mainHandler = new Handler(ctx.getMainLooper());
        }

        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(ctx);
        }

        fetchRemoteData(ctx, mode);
    }

    /**
     * Fetches in Default mode only while DisplayStore reports the panel as displayed; otherwise it
     * does nothing.
     */
    public void fetchIfDisplayed(final Context ctx) {
        if (DisplayStore.getInstance().isDisplayed()) {
            initAndFetch(ctx, PlayStoreFetchMode.Default);
        }
    }

    /**
     * Returns at once when there is no current event. The event is captured here, so the reply is
     * later checked against whatever event is current when it arrives.
     */
    public final void fetchRemoteData(final Context ctx, final PlayStoreFetchMode mode) {
        final EventInfo event = EventStore.getInstance().getCurrentEvent();
        if (event == null) {
            return;
        }

        // Toast and Default keep separate market ids per event id, so a toast fetch never reads or
        // overwrites the panel's stored market.
        String marketId = (mode == PlayStoreFetchMode.Toast) ? PlayPrefs.getInstance(ctx).getToastMarketId(event.getId()) : PlayPrefs.getInstance(ctx).getMarketId(event.getId());
        String expiry = null;

        // Expiry is looked up only when a market id is stored; with none, the request gets a null
        // expiry along with the empty id.
        if (!TextUtils.isEmpty(marketId)) {
            expiry = (mode == PlayStoreFetchMode.Toast) ? PlayPrefs.getInstance(ctx).getToastExpiry(event.getId()) : PlayPrefs.getInstance(ctx).getExpiry(event.getId());
        }

        // The callback is tagged with this store, and deliver returns early when the tagged store
        // or the response is null.
        RequestManager.getInstance().enqueue(
                RequestHolderFactory.createHolder(ctx, RequestHolderFactory.Priority.HIGH,
                        -1L, new PlayFetchRequest(ctx, event.getId(), mode, marketId, expiry),
                        new RequestHolderFactory.WeakResultCallback<PlayStore>(this) {

                            @Override
                            public void deliver(PlayStore taggedObject, Map<?, ?> response) {
                                if (taggedObject == null) return;
                                if (response == null) return;

                                try {
                                    // When the response yields no BetModel, the else branch below
                                    // treats the reply as no play.
                                    final BetModel bet = BetModel.fromMap(response);
                                    if (bet != null) {
                                        Logger.debug("PlayStore", "Got BetModel pa_market_id=" + bet.getMarketId() + "; expiry=" + bet.getExpiry());

                                        // The timestamp is set to the event id, the same key
                                        // PlayPrefs uses for its per-event slots.
                                        bet.setTimestamp(event.getId());
                                        // remember the market id and expiry per fetch mode
                                        if (mode == PlayStoreFetchMode.Default) {
                                            // Saved before the current-event check below, so the
                                            // prefs are updated even when the reply arrives after
                                            // the event changed.
                                            PlayPrefs.getInstance(ctx).setMarketId(event.getId(), bet.getMarketId());
                                            PlayPrefs.getInstance(ctx).setExpiry(event.getId(), String.valueOf(bet.getExpiry()));
                                        } else {
                                            PlayPrefs.getInstance(ctx).setToastMarketId(event.getId(), bet.getMarketId());
                                            PlayPrefs.getInstance(ctx).setToastExpiry(event.getId(), String.valueOf(bet.getExpiry()));
                                        }

                                        // Re-read so that a reply for an old event is dropped
                                        // rather than shown over the new one.
                                        final EventInfo currentEvent = EventStore.getInstance().getCurrentEvent();
                                        if (currentEvent == null) {
                                            Logger.debug("PlayStore", "No current event");
                                            return;
                                        }

                                        if (event.getId() != currentEvent.getId()) {
                                            Logger.debug("PlayStore", "Event has changed in the meanwhile: " + currentEvent.getId() + " vs " + event.getId());
                                            return;
                                        }

                                        final ConstantsStore.InteractionSubType subType = bet.getInteractionSubTypeEnum();
                                        // Only predictive, rating and trivia plays are shown;
                                        // UNKNOWN and PSEUDO_BETTING models still update the prefs
                                        // above but display nothing.
                                        if (subType == ConstantsStore.InteractionSubType.PREDICTIVE
                                                || subType == ConstantsStore.InteractionSubType.RATING
                                                || subType == ConstantsStore.InteractionSubType.TRIVIA) {
                                            // Toast fetches display nothing; their only effect is
                                            // the prefs update above.
                                            switch (mode) {
                                                case Toast:
                                                    break;
                                                case Default:
                                                default:
                                                    DisplayStore.getInstance().showPlay(ctx, bet);
                                                    break;
                                            }
                                        }
                                    } else {
                                        // Same staleness checks as the play branch, so a no-play
                                        // reply for an old event leaves the display untouched.
                                        final EventInfo currentEvent = EventStore.getInstance().getCurrentEvent();
                                        if (currentEvent == null) {
                                            Logger.debug("PlayStore", "No current event on no play");
                                            return;
                                        }

                                        if (event.getId() != currentEvent.getId()) {
                                            Logger.debug("PlayStore", "Event has changed in the meanwhile on no play: " + currentEvent.getId() + " vs " + event.getId());
                                            return;
                                        }

                                        switch (mode) {
                                            case Toast:
                                                break;
                                            case Default:
                                            default:
                                                DisplayStore.getInstance().showNoPlay(ctx, event.getId());
                                                break;
                                        }
                                    }
                                } catch (Throwable t) {
                                    // Any exception while parsing, saving or displaying is logged
                                    // and swallowed, so nothing propagates out of deliver.
                                    Logger.error("PlayStore", "fetchRemoteDataAsync/onProcessResponse", t);
                                }
                            }
                        }
                ));
    }

    /**
     * Exposes lock for code outside this class that touches the plays map.
     */
    public static Object getLock() {
        return lock;
    }

    /**
     * Returns the live map itself; callers should hold getLock() while reading or writing it,
     * since placePlay writes it under that lock.
     */
    public static Map getPlays(PlayStore playStore) {
        return playStore.plays;
    }

    /**
     * Static path into notifyPlaced for a result obtained elsewhere; it dispatches the
     * notification but does not cache the result in plays.
     */
    public static void reportPlaced(PlayStore playStore, Context ctx, PlaceRequest request, PlayResult play) {
        playStore.notifyPlaced(ctx, request, play);
    }

    /**
     * Looks up by the bet's market id and returns null when nothing is cached for that market.
     */
    public PlayResult getPlayModel(final BetModel bet) {
        synchronized (lock) {
            return plays.get(bet.getMarketId());
        }
    }

    /**
     * Copies the toast slots for the given event timestamp into the default slots and also records
     * the market id as known. Each copy happens only when the toast value is non-empty, so an
     * empty toast slot leaves the default one as it was.
     */
    public void restorePlay(@NonNull final Context context, final long timestamp) {
        final String marketID = PlayPrefs.getInstance(context).getToastMarketId(timestamp);
        if (!TextUtils.isEmpty(marketID)) {
            // The stored string is parsed back to BigInteger because the market-id setters take
            // one, while the expiry is copied as a string.
            PlayPrefs.getInstance(context).setMarketId(timestamp, JsonUtils.parseBigInteger(marketID));
            PlayPrefs.getInstance(context).addKnownMarketId(timestamp, JsonUtils.parseBigInteger(marketID));
        }

        final String expiry = PlayPrefs.getInstance(context).getToastExpiry(timestamp);
        if (!TextUtils.isEmpty(expiry)) {
            PlayPrefs.getInstance(context).setExpiry(timestamp, expiry);
        }
    }

    /**
     * Reports play_placed to analytics before the request is sent, so the event records the
     * attempt even if placement later fails.
     */
    public void placePlay(final Context ctx, final PlaceRequest request, final PlayStorePlaceMode mode) {
        final Map<String, String> extras = new HashMap<>();

        if (WalletStore.getInstance().hasWallet()) {
            extras.put("wallet_amount", String.valueOf(WalletStore.getInstance().getWalletAmount()));
        }

        if (mode == PlayStorePlaceMode.QuickPlay) {
            extras.put("toast_type", "quick_play");
        }

        ConfigStore.getInstance().reportEventWithExtras(ctx, ConstantsStore.AppEventType.play_placed, request.withExtras(extras));

        // Action names differ by mode: Default uses the plain names and QuickPlay the
        // QuickPlay-prefixed ones, for both success and failure.
        final String actionSuccess = (mode == PlayStorePlaceMode.Default) ?
                "pasdkActionGotPlayPlacedResult"
                :
                "pasdkActionQuickPlayGotPlayPlacedResult";

        final String actionFailure = (mode == PlayStorePlaceMode.Default) ?
                "pasdkActionFailedToGetPlayPlacedResult"
                :
                "pasdkActionQuickPlayFailedToGetPlayPlacedResult";

        RequestManager.getInstance().enqueue(
                RequestHolderFactory.createHolder(ctx,
                        RequestHolderFactory.Priority.HIGH,
                        -1L,
                        new PlacePlayRequest(ctx, request),
                        new RequestHolderFactory.WeakResultCallback<PlayStore>(this) {

                            @Override
                            public void deliver(PlayStore taggedObject, Map<?, ?> response) {
                                try {
                                    // Success needs a live store, a response and a parsed
                                    // PlayResult; every other outcome falls through to the failure
                                    // action below.
                                    if (taggedObject != null && response != null) {
                                        PlayResult result = PlayResult.fromMap(response);
                                        if (result != null) {
                                            // The request is attached so the cached result carries
                                            // the bet and wallet that produced it.
                                            result.setRequest(request);

                                            // cache the result by market id
                                            synchronized (lock) {
                                                // Keyed by the request's market id, so a second
                                                // placement on the same market replaces the earlier
                                                // result.
                                                plays.put(request.getBetModel().getMarketId(), result);
                                            }

                                            // The result is already cached when notifyPlaced runs,
                                            // so getPlayModel returns it while the notification is
                                            // handled.
                                            notifyPlaced(ctx, request, result);

                                            BetStatusStore.getInstance().markPlaced(ctx, request.getBetModel());

                                            MessageDisplay.sendAction(ctx, actionSuccess);

                                            // Balance is refreshed only when the result has a
                                            // non-zero amount and the request names a wallet; a
                                            // zero-amount play leaves it untouched.
                                            if (result.getAmount() != 0L && request.getWallet() != null) {
                                                WalletStore.getInstance().updateBalance(ctx, request.getWallet().getId(), result.getBalance());
                                            }
                                            // Returns so the failure action below is sent only
                                            // when no result was produced.
                                            return;
                                        }
                                    }
                                    // The bet's bundle value travels under
                                    // pasdkBundleFailedToGetPlayPlaced so the receiver can tell
                                    // which bet failed.
                                    MessageDisplay.sendActionWithExtras(ctx, actionFailure, Collections.singletonMap("pasdkBundleFailedToGetPlayPlaced", request.getBetModel().getBundleValue()));
                                } catch (Throwable t) {
                                    // An exception partway through the success path skips the
                                    // remaining steps and sends no failure action; it is only
                                    // logged.
                                    Logger.error("PlayStore", "placePlay/onProcessResponse", t);
                                }
                            }
                        }
                ));
    }

    /**
     * Turns the result into a BetModelPlaced by subtype: TRIVIA wins when play.isCorrect() and
     * loses otherwise, RATING always wins, and every other subtype, PREDICTIVE included, gets
     * UNKNOWN. The play result is attached before dispatch so listeners receive both.
     */
    public final void notifyPlaced(final Context ctx, @NonNull final PlaceRequest request, @NonNull final PlayResult play) {
        final BetModelPlaced placed;

        final ConstantsStore.InteractionSubType subType = request.getBetModel().getInteractionSubTypeEnum();
        switch (subType) {
            case TRIVIA:
                if (play.isCorrect()) placed = new BetModelPlaced(request, BetModelPlaced.Result.WIN);
                else placed = new BetModelPlaced(request, BetModelPlaced.Result.LOSS);
                break;

            case RATING:
                placed = new BetModelPlaced(request, BetModelPlaced.Result.WIN);
                break;

            case UNKNOWN:
            default:
                placed = new BetModelPlaced(request, BetModelPlaced.Result.UNKNOWN);
                break;
        }
        placed.setPlayResult(play);
        BetPlacedNotifier.getInstance().dispatch(ctx, placed);
    }

    /**
     * Fixed name for this store, the same tag its log lines use.
     */
    @Override
    public String a() {
        return "PlayStore";
    }

    /**
     * Left empty: this store does nothing on this base-class call.
     */
    @Override
    public void f(@NonNull final Context context) {

    }

    /**
     * Left empty as well; there is nothing for this store to do here.
     */
    @Override
    public void d() {

    }
}
