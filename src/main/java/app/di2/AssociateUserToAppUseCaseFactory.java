/*
 * Builds AssociateUserToAppUseCase from a UserRepository2 using the UseCaseModule the caller
 * passes in, not a static INSTANCE.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class AssociateUserToAppUseCaseFactory implements Factory<AssociateUserToAppUseCase> {
    public static AssociateUserToAppUseCase create(UseCaseModule module, UserRepository2 userRepository2) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideAssociateUserToAppUseCase(userRepository2));
    }
}
