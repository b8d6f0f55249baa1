package app.di3;

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages;

import providers.b_2;
import providers.e;

public final class AvailableLanguagesProvider implements b_2<AvailableLanguages> {

    /**
     * The AppModule parameter supplies provideLanguage(). Its result goes through e.d.
     */
    public static AvailableLanguages provide(AppModule preferences) {
        return e.d(preferences.provideLanguage());
    }
}
