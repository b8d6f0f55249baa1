/*
 * Stateless static factory that asks the AppModule for the cache. A null result makes
 * checkNotNullFromProvides throw a NullPointerException, so callers never receive null.
 */
package app.di3;

import android.content.Context;

import app.cache.FileStringCache;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ContextCacheProvider implements StaticProvider<FileStringCache> {

    /**
     * Returns module.provideAnalytics(context) as a FileStringCache, passed through Preconditions.checkNotNullFromProvides.
     */
    public static FileStringCache provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideAnalytics(context));
    }
}
