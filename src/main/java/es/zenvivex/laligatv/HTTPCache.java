/*
 * Process-wide, in-memory store of JSON responses keyed by a request string, with each entry valid
 * for five minutes. init must be called once to create the singleton. Until then, put, get and
 * invalidate only log a warning, and get returns null. Each entry is serialized as a string
 * holding the content and an absolute expiry time, and get drops expired entries when it meets
 * them.
 */
package es.zenvivex.laligatv;

import android.content.Context;
import androidx.collection.LruCache;
import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPCache {
	
	private static HTTPCache singleton = null;
	private LruCache<String, String> cache;
	private static final long cachedItemLife = 5*60*1000; // 5 minutos
	private static final String fieldContent = "content"; 
	private static final String fieldDate = "date";

	public static void init(Context context) {
		if (singleton == null) {
			singleton = new HTTPCache(context);
		}
	}
	
	private HTTPCache(Context context) {
		int memClass = 128;
		// LruCache's default sizing counts entries, so at most 128 responses are kept before the
		// least recently used one is evicted.
		cache = new LruCache<String, String>(memClass);
		
	}
	
	public void finalize() {
	}
	
	private static Boolean checkSingleton() {
		Boolean ret;
		if (singleton != null) {
			ret = true;
		} else {
			Log.w("HTTPCache", "singleton not initialized");
			ret = false;
		}
		return ret;
	}
	
	public static void put(String source, JSONObject json) {
		if (json != null) {
			JSONObject cachedObject = new JSONObject();
			try {
				cachedObject.put(fieldContent, json);
				Date date = new Date();
				// The stored date is the moment of expiry, not the time of storing.
				date = new Date(date.getTime() + cachedItemLife);
				cachedObject.put(fieldDate, date.getTime());
				if (checkSingleton()) {
					singleton.cache.put(source, cachedObject.toString());
				}
			} catch (JSONException e) {}
		}
	}
	
	public static JSONObject get(String source) {
		JSONObject ret = null;
		if (checkSingleton()) {
			String cachedObject = singleton.cache.get(source);
			if (cachedObject != null) {
				try {
					JSONObject cachedJSONObject = new JSONObject(cachedObject);
		    		Date date = new Date(cachedJSONObject.getLong(fieldDate));
		    		Date now = new Date();
		    		// A copy read at or after its expiry millisecond counts as stale.
		    		if (now.before(date)) {
		    			ret = cachedJSONObject.getJSONObject(fieldContent);
		    		} else {
		    			singleton.cache.remove(source);
		    			Log.v("HTTPCache", "Stale copy removed");
		    		} 
				}catch (JSONException e) {}
			}
		}
		return ret;
	}
	
	public static void invalidate(Context context) {
		Log.v("HTTPCache", "Invalidating everything");
		if (checkSingleton()) {
			singleton.cache.evictAll();
		}
		indalidatePersistentCopy(context);
	}
	
	private static void indalidatePersistentCopy(Context context) {
	}
	
}
