package app.di3;

import providers.b_2;
import providers.e;

public final class ParametrizedPolicyProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getParametrizedPolicy() after passing it through e.d.
     */
    public static String provide(AuthConfig config) {
        return e.d(config.getParametrizedPolicy());
    }
}
