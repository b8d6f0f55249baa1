package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class RedirectUriProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getRedirectUri() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getRedirectUri());
    }
}
