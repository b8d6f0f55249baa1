package app.di3;

import providers.b_2;
import dagger.internal.Preconditions;

public final class RedirectUriProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getRedirectUri() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getRedirectUri());
    }
}
