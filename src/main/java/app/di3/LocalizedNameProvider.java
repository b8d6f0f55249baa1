package app.di3;

import android.content.Context;

import providers.b_2;
import dagger.internal.Preconditions;

public final class LocalizedNameProvider implements b_2<String> {

    /**
     * The Context is passed to getLocalizedName, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config, Context context) {
        return Preconditions.checkNotNullFromProvides(config.getLocalizedName(context));
    }
}
