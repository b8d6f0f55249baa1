/*
 * Builds UpdateUserDataUseCase from a UserRepository2 via the caller's UseCaseModule;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class UpdateUserDataUseCaseFactory implements Factory<UpdateUserDataUseCase> {
    public static UpdateUserDataUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideUpdateUserDataUseCase(userRepository2));
    }
}
