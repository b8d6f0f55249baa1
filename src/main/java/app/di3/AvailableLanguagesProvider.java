package app.di3;

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages;

import providers.b_2;
import dagger.internal.Preconditions;

public final class AvailableLanguagesProvider implements b_2<AvailableLanguages> {

    /**
     * The AppModule parameter supplies provideLanguage(). Its result goes through Preconditions.checkNotNullFromProvides.
     */
    public static AvailableLanguages provide(AppModule preferences) {
        return Preconditions.checkNotNullFromProvides(preferences.provideLanguage());
    }
}
