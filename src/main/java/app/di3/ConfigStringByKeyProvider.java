package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ConfigStringByKeyProvider implements StaticProvider<String> {

    /**
     * index goes unchanged to config.buildScope, and the result goes through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config, String index) {
        return Preconditions.checkNotNullFromProvides(config.buildScope(index));
    }
}
