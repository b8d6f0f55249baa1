package app.di3;

import android.content.Context;

import providers.b_2;
import dagger.internal.Preconditions;

public final class DefaultTitleProvider implements b_2<String> {

    /**
     * The Context is passed to getDefaultTitle, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config, Context context) {
        return Preconditions.checkNotNullFromProvides(config.getDefaultTitle(context));
    }
}
