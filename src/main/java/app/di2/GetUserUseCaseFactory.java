/*
 * Builds GetUserUseCase from a UserRepository2 via the caller's UseCaseModule, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetUserUseCaseFactory implements Factory<GetUserUseCase> {
    public static GetUserUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideGetUserUseCase(userRepository2));
    }
}
