/*
 * Returns the GetCurrentUserUseCase that provideUserStore builds from a UserRepository2 on the
 * passed UseCaseModule, throwing NullPointerException if it is null.
 */
package app.di2;

import api.repository.UserRepository2;
import app.usecase.GetCurrentUserUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetCurrentUserUseCaseFactory implements Factory<GetCurrentUserUseCase> {
    public static GetCurrentUserUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideUserStore(userRepository2));
    }
}
