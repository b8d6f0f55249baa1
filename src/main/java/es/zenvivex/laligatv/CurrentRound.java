/*
 * Keeps the current round number per competition and the current season, fetched from the backend
 * and mirrored into the "current_round" shared preferences. The static initializer seeds the
 * in-memory map from preferences and starts one fetch, so cached values exist before the first
 * caller. Asynchronous callers queue in callbacks, and only a caller arriving while no fetch is
 * running starts loadCurrentRound. Its response updates the map, then processCallbacks delivers a
 * copy to every queued listener on the main thread. The synchronous getters read the shared map,
 * with a one-hour freshness window tracked through isFresh and lastTime.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import es.zenvivex.laligatv.Constants.COMPETICION;

public class CurrentRound {

    public interface ReceiveRound {
        public void onReceive(Map<COMPETICION, Integer> round);
    }

    private static CurrentRound singleton = null;
    /**
     * True while a fetch is outstanding; read and written under the callbacks lock so concurrent
     * callers share one request.
     */
    private static Boolean waitingForResponse = false;
    private static List<ReceiveRound> callbacks = new ArrayList<ReceiveRound>();

    private static Map<COMPETICION, Integer> currentRounds = new HashMap<COMPETICION, Integer>();

    /**
     * Set only after a successful parse; together with lastTime it decides whether
     * getCurrentRound() trusts currentRounds.
     */
    private static Boolean isFresh = false;
    private static long lastTime = 0;

    private static String currentSeason = Constants.SEASON_2014_2015;

    static {
        // Forzamos la carga de cache
        currentRounds.put(COMPETICION.BBVA, getFromCache(COMPETICION.BBVA));
        currentRounds.put(COMPETICION.ADELANTE, getFromCache(COMPETICION.ADELANTE));

        // Ademas forzamos una carga de la jornada actual para que las llamadas posteriores esten
        // listas
        CurrentRound.getCurrentRound(new ReceiveRound() {
            @Override
            public void onReceive(Map<COMPETICION, Integer> round) {
                // DO NOTHING
            }
        });
    }

    // Singleton
    private static CurrentRound getSingleton() {
        if (singleton == null) {
            singleton = new CurrentRound();
        }
        return singleton;
    }

    public static String getCurrentSeason() {
        // In debug builds the season is fixed; otherwise the stored preference wins, falling back
        // to currentSeason when there is no context or no stored value.
        return Utils.DEBUG ? Constants.SEASON_2014_2015 : getSeasonFromCache();
    }

    public static Map<COMPETICION, Integer> getCurrentRound() {
        Map<COMPETICION, Integer> ret;
        if (Utils.DEBUG) {
            currentRounds.put(COMPETICION.BBVA, 14);
            currentRounds.put(COMPETICION.ADELANTE, 14);
            ret = new HashMap<COMPETICION, Integer>();
            ret.putAll(currentRounds);
        } else {
            // Freshness lasts one hour: 1000 * 60 * 60 = 3,600,000 ms. A call 3,600,001 ms after
            // the last successful load flags the data stale and gets null until a new load
            // succeeds.
            if ((System.currentTimeMillis() - lastTime) > (1000 * 60 * 60)) {
                isFresh = false;
            }
            // Null tells the caller to use the callback form; in the fresh case the shared map
            // itself is handed back, not a copy.
            ret = isFresh ? currentRounds : null;
        }
        return ret;
    }

    public static void setStale() {
        isFresh = false;
    }

    /**
     * Returns a copy of whatever is held, fresh or not, including the zeros seeded when nothing
     * was cached.
     */
    public static Map<COMPETICION, Integer> getCachedRound() {
        Map<COMPETICION, Integer> ret = new HashMap<COMPETICION, Integer>();
        ret.putAll(currentRounds);
        return ret;
    }

    /**
     * Queues the callback; if a fetch is already running, that fetch answers it instead of a new
     * one being started.
     */
    public static void getCurrentRound(final ReceiveRound callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
            if (!waitingForResponse) {
                waitingForResponse = true;
                loadCurrentRound();
            }
        }
    }

    private static void processCallbacks() {
        synchronized (callbacks) {
            for (final ReceiveRound callback : callbacks) {
                // The copy is taken inside the posted runnable, so each listener sees the map as
                // it is when the main thread runs it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Map<COMPETICION, Integer> ret = new HashMap<COMPETICION, Integer>();
                        ret.putAll(currentRounds);
                        callback.onReceive(ret);
                    }
                });
            }
            // Clearing the list and resetting the flag under the same lock means a caller arriving
            // afterwards starts a new fetch rather than waiting for one that has ended.
            callbacks.clear();
            waitingForResponse = false;
        }
    }

    private static void setRound(COMPETICION competicion, int round) {
        currentRounds.put(competicion, round);
        Context context = MainActivity.getContext();
        if (context != null) {
            // Mode 0 is private mode; the key is the competition code, e.g. "1", so rounds survive
            // restarts and seed the map at the next load of this class.
            SharedPreferences preferences = context.getSharedPreferences("current_round", 0);
            String pref_name = competicion.toString();
            preferences.edit().putInt(pref_name, round).commit();
        }
    }

    private static int getFromCache(COMPETICION competicion) {
        int ret = 0;
        Context context = MainActivity.getContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("current_round", 0);
            String pref_name = competicion.toString();
            ret = preferences.getInt(pref_name, 0);
        }
        return ret;
    }

    private static void setSeason(String season) {
        Context context = MainActivity.getContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("current_round", 0);
            String pref_name = "season";
            preferences.edit().putString(pref_name, season).commit();
        }
    }

    private static String getSeasonFromCache() {
        String ret = currentSeason;
        Context context = MainActivity.getContext();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("current_round", 0);
            String pref_name = "season";
            ret = preferences.getString(pref_name, currentSeason);
        }
        return ret;
    }

    /**
     * On null, missing or empty items, the JSONException path skips the update and leaves isFresh
     * and lastTime unchanged. processCallbacks still runs, so waiters get the cached rounds.
     */
    private static void loadCurrentRound() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        new HTTPTask(Constants.TASK.LISTAR_JORNADA_ACTUAL, new HTTPTask.Callback() {
            @Override
            public void onDataReceived(JSONObject json) {
                try {
                    if (json == null || !json.has("items")
                            || json.getJSONArray("items").length() == 0) {
                        throw new JSONException("No parseable content");
                    } else {
                        JSONArray array = json.getJSONArray("items");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jornada = array.getJSONObject(i);
                            if (jornada.getString("nombre").equalsIgnoreCase("jornada_actual_bbva")) {
                                int round = Integer.parseInt(jornada.getString("numero_jornada"));
                                setRound(COMPETICION.BBVA, round);
                                // Only the entry for the first competition sets the season; the
                                // other entry updates just its own round.
                                currentSeason = jornada.getString("temporada_actual");
                                setSeason(currentSeason);
                            } else if (jornada.getString("nombre").equalsIgnoreCase("jornada_actual_adelante")) {
                                int round = Integer.parseInt(jornada.getString("numero_jornada"));
                                setRound(COMPETICION.ADELANTE, round);
                            }
                        }
                        isFresh = true;
                        lastTime = System.currentTimeMillis();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                processCallbacks();
            }

        }).execute(params);
    }
}
