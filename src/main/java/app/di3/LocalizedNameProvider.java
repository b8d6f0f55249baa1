package app.di3;

import android.content.Context;

import providers.b_2;
import providers.e;

public final class LocalizedNameProvider implements b_2<String> {

    /**
     * The Context is passed to getLocalizedName, and the result goes through e.d.
     */
    public static String provide(AuthConfig config, Context context) {
        return e.d(config.getLocalizedName(context));
    }
}
