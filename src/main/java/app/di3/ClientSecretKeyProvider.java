package app.di3;

import providers.b_2;
import providers.e;

public final class ClientSecretKeyProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getClientSecretKey() after passing it through e.d.
     */
    public static String provide(AuthConfig config) {
        return e.d(config.getClientSecretKey());
    }
}
