package app.di3;

import providers.b_2;
import providers.e;

public final class ConfigStringByKeyProvider implements b_2<String> {

    /**
     * index goes unchanged to config.buildScope, and the result goes through e.d.
     */
    public static String provide(AuthConfig config, String index) {
        return e.d(config.buildScope(index));
    }
}
