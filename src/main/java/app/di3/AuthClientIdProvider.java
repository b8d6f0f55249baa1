package app.di3;

import providers.b_2;
import providers.e;

public final class AuthClientIdProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getAuthClientId() after passing it through e.d.
     */
    public static String provide(AuthConfig config) {
        return e.d(config.getAuthClientId());
    }
}
