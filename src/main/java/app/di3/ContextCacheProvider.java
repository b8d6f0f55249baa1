package app.di3;

import android.content.Context;

import app.cache.FileStringCache;

import providers.b_2;
import dagger.internal.Preconditions;

public final class ContextCacheProvider implements b_2<FileStringCache> {

    /**
     * Returns module.provideAnalytics(context) as a FileStringCache, passed through Preconditions.checkNotNullFromProvides.
     */
    public static FileStringCache provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideAnalytics(context));
    }
}
