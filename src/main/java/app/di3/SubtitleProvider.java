package app.di3;

import android.content.Context;

import providers.b_2;
import providers.e;

public final class SubtitleProvider implements b_2<String> {

    /**
     * The Context is passed to getSubtitle, and the result goes through e.d.
     */
    public static String provide(AuthConfig config, Context context) {
        return e.d(config.getSubtitle(context));
    }
}
