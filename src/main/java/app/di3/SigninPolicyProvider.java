package app.di3;

import providers.b_2;
import dagger.internal.Preconditions;

public final class SigninPolicyProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getSigninPolicy() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getSigninPolicy());
    }
}
