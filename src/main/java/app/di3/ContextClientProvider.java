package app.di3;

import android.content.Context;

import app.util3.PlayServicesChecker;

import providers.b_2;
import providers.e;

public final class ContextClientProvider implements b_2<PlayServicesChecker> {

    /**
     * Returns module.provideLocalStore(context) as a PlayServicesChecker, passed through e.d.
     */
    public static PlayServicesChecker provide(AppModule module, Context context) {
        return e.d(module.provideLocalStore(context));
    }
}
