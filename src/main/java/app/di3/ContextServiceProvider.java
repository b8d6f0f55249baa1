package app.di3;

import android.content.Context;

import app.util3.NetworkUtils;

import providers.b_2;
import providers.e;

public final class ContextServiceProvider implements b_2<NetworkUtils> {

    /**
     * Returns module.providePreferences(context) as NetworkUtils, passed through e.d.
     */
    public static NetworkUtils provide(AppModule module, Context context) {
        return e.d(module.providePreferences(context));
    }
}
