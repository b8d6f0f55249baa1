package app.di3;

import android.content.Context;

import app.cache.FileStringCache;

import providers.b_2;
import providers.e;

public final class ContextCacheProvider implements b_2<FileStringCache> {

    /**
     * Returns module.provideAnalytics(context) as a FileStringCache, passed through e.d.
     */
    public static FileStringCache provide(AppModule module, Context context) {
        return e.d(module.provideAnalytics(context));
    }
}
