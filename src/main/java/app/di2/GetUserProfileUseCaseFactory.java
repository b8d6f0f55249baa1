/*
 * Returns the GetUserProfileUseCase that provideUserSyncer builds from a UserRepository2 on the
 * passed UseCaseModule, throwing NullPointerException on null.
 */
package app.di2;

import api.repository.UserRepository2;
import app.usecase.GetUserProfileUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetUserProfileUseCaseFactory implements Factory<GetUserProfileUseCase> {
    public static GetUserProfileUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideUserSyncer(userRepository2));
    }
}
