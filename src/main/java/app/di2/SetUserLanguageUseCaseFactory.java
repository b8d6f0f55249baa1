/*
 * Builds SetUserLanguageUseCase from a LanguageRepository2 and a UserRepository2 via the caller's
 * UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.LanguageRepository2;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SetUserLanguageUseCaseFactory implements Factory<SetUserLanguageUseCase> {
    public static SetUserLanguageUseCase create(UseCaseModule module, LanguageRepository2 languageRepository2, UserRepository2 userRepository2) {
        // The language repository goes first, matching this method's parameter order.
        return Preconditions.checkNotNullFromProvides(module.provideSetUserLanguageUseCase(languageRepository2, userRepository2));
    }
}
