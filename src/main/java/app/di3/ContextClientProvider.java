/*
 * Holds no state: each call asks the AppModule again for a checker built from the given Context. A
 * null result is turned into a NullPointerException by checkNotNullFromProvides.
 */
package app.di3;

import android.content.Context;

import app.util3.PlayServicesChecker;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ContextClientProvider implements StaticProvider<PlayServicesChecker> {

    /**
     * Returns module.provideLocalStore(context) as a PlayServicesChecker, passed through Preconditions.checkNotNullFromProvides.
     */
    public static PlayServicesChecker provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideLocalStore(context));
    }
}
