/*
 * Builds AuthConfig from seven Strings and a PrefsStore via
 * AppProvidersModule.INSTANCE.provideAuthConfig, throwing NullPointerException on a null result.
 */
package app.di2;

import app.adverts.PrefsStore;
import app.auth.AuthConfig;
import providers.Factory;
import dagger.internal.Preconditions;

public final class AuthConfigFactory implements Factory<AuthConfig> {
    public static AuthConfig create(
            String tokenUrl,
            String clientId,
            String baseUrl,
            String redirectUrl,
            String bannerUrl,
            PrefsStore store,
            String scope,
            String pushSenderId) {
        // Arguments are passed by position, and all but store are Strings, so swapping clientId
        // and scope would still compile but hand the provider the wrong values.
        return Preconditions.checkNotNullFromProvides(
            AppProvidersModule.INSTANCE.provideAuthConfig(tokenUrl, clientId, baseUrl, redirectUrl, bannerUrl, store, scope, pushSenderId)
        );
    }
}
