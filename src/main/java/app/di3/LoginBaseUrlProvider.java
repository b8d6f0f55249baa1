package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class LoginBaseUrlProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getLoginBaseUrl() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getLoginBaseUrl());
    }
}
