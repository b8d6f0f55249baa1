/*
 * Keeps, per key, the latest server response and the callbacks waiting on it, so several listeners
 * can share one reply. invokeCallbacks stores a result and calls every callback for its key.
 * addCallback calls back at once when a response is already stored and keeps the callback for
 * later results; removeCallback detaches one. The add, remove and invoke methods lock the
 * callbacks map.
 */
package es.zenvivex.laligatv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WaitingCallbacks {
    static Map<String, JSONObject> serverResponse = new HashMap<String, JSONObject>();
    static Map<String, List<HTTPTask.Callback>> callbacks = new HashMap<String, List<HTTPTask.Callback>>();

    static JSONObject getServerResponse(String key) {
        return serverResponse.get(key);
    }

    /**
     * The callback stays registered after the immediate delivery, so it also receives later
     * results for the key.
     */
    static void addCallback(String key, HTTPTask.Callback callback) {
        synchronized (callbacks) {
            // Deliver an already received response right away
            if (serverResponse.containsKey(key)) {
                callback.onDataReceived(serverResponse.get(key));
            }
            if (!callbacks.containsKey(key)) {
                callbacks.put(key, new ArrayList<HTTPTask.Callback>());
            }
            callbacks.get(key).add(callback);
        }
    }

    static void removeCallback(String key, HTTPTask.Callback callback) {
        synchronized (callbacks) {
            List<HTTPTask.Callback> values = callbacks.get(key);
            if (values != null) {
                values.remove(callback);
            }
        }
    }

    /**
     * The result is stored before notifying, so callbacks added afterwards receive it at once.
     */
    static void invokeCallbacks(String key, JSONObject result) {
        synchronized (callbacks) {
            serverResponse.put(key, result);
            if (callbacks.containsKey(key)) {
                for (HTTPTask.Callback callback : callbacks.get(key)) {
                    callback.onDataReceived(result);
                }
            }
        }
    }
}
