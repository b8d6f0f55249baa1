package app.di3;

import providers.b_2;
import providers.e;

public final class LocaleTagProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getLocaleTag() after passing it through e.d.
     */
    public static String provide(AuthConfig config) {
        return e.d(config.getLocaleTag());
    }
}
