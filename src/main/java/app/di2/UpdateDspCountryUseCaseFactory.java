/*
 * Builds UpdateDSPCountryUseCase by passing a UserRepository2 to the caller's UseCaseModule;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class UpdateDspCountryUseCaseFactory implements Factory<UpdateDSPCountryUseCase> {
    public static UpdateDSPCountryUseCase create(UseCaseModule module,
                                                 UserRepository2 userRepository2) {
        return Preconditions.checkNotNullFromProvides(module.provideUpdateDSPCountryUseCase(userRepository2));
    }
}
