package app.di3;

import es.zenvivex.laligatvott.domain.enums.AvailableLanguages;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class AvailableLanguagesProvider implements StaticProvider<AvailableLanguages> {

    /**
     * The AppModule parameter supplies provideLanguage(). Its result goes through Preconditions.checkNotNullFromProvides.
     */
    public static AvailableLanguages provide(AppModule preferences) {
        return Preconditions.checkNotNullFromProvides(preferences.provideLanguage());
    }
}
