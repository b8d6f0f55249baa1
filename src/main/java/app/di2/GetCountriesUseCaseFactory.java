/*
 * Builds GetCountriesUseCase from language and user repositories and an AvailableLanguages value
 * via the caller's UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.LanguageRepository2;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages;
import es.zenvivex.laligatvott.domain.usecase.language.GetCountriesUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetCountriesUseCaseFactory implements Factory<GetCountriesUseCase> {
    public static GetCountriesUseCase create(UseCaseModule module,
                                             LanguageRepository2 languageRepository2,
                                             UserRepository2 userRepository2,
                                             AvailableLanguages availableLanguages) {
        // Each of the three arguments has its own declared type and is forwarded unchanged, in the
        // same order as this method's parameters.
        return Preconditions.checkNotNullFromProvides(module.provideGetCountriesUseCase(languageRepository2, userRepository2, availableLanguages));
    }
}
