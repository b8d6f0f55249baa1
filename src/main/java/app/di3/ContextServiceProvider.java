/*
 * Static factory with no fields that delegates to the AppModule for every call. If the module
 * returns null, checkNotNullFromProvides throws a NullPointerException instead of returning it.
 */
package app.di3;

import android.content.Context;

import app.util3.NetworkUtils;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ContextServiceProvider implements StaticProvider<NetworkUtils> {

    /**
     * Returns module.providePreferences(context) as NetworkUtils, passed through Preconditions.checkNotNullFromProvides.
     */
    public static NetworkUtils provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.providePreferences(context));
    }
}
