package app.di3;

import providers.b_2;
import dagger.internal.Preconditions;

public final class ConfigStringByKeyProvider implements b_2<String> {

    /**
     * index goes unchanged to config.buildScope, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config, String index) {
        return Preconditions.checkNotNullFromProvides(config.buildScope(index));
    }
}
