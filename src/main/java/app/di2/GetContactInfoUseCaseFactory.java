/*
 * Builds GetContactInfoUseCase by passing a UserRepository2 to the caller's UseCaseModule;
 * checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.GetContactInfoUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetContactInfoUseCaseFactory implements Factory<GetContactInfoUseCase> {
    public static GetContactInfoUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideGetContactInfoUseCase(userRepository2));
    }
}
