package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class AppSourceProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getAppSource() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getAppSource());
    }
}
