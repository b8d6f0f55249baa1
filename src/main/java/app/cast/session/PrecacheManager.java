/*
 * Holds the cast options, session manager and cache store given at construction, together with a
 * Logger it creates under the tag "PrecacheManager". All four fields are final, and the class
 * defines no methods.
 */
package app.cast.session;

import app.cast.internal.CacheStore;
import app.cast.internal.Logger;

import com.google.android.gms.cast.framework.CastOptions;

public class PrecacheManager {

    public final CastOptions castOptions;
    public final SessionManager2 sessionManager;
    public final CacheStore cacheStore;
    public final Logger logger;

    public PrecacheManager(CastOptions castOptions, SessionManager2 sessionManager, CacheStore cacheStore) {
        this.logger = new Logger("PrecacheManager");
        this.castOptions = castOptions;
        this.sessionManager = sessionManager;
        this.cacheStore = cacheStore;
    }
}
