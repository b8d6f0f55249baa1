package app.di3;

import android.content.Context;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class SubtitleProvider implements StaticProvider<String> {

    /**
     * The Context is passed to getSubtitle, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config, Context context) {
        return Preconditions.checkNotNullFromProvides(config.getSubtitle(context));
    }
}
