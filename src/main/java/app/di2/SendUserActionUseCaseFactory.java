/*
 * Builds SendUserActionUseCase from a GuestRepository2 and a UserRepository2 via the caller's
 * UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.GuestRepository2;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SendUserActionUseCaseFactory implements Factory<SendUserActionUseCase> {
    public static SendUserActionUseCase create(UseCaseModule module,
                                               GuestRepository2 guestRepository,
                                               UserRepository2 userRepository) {
        // The guest repository goes first; both are forwarded unchanged.
        return Preconditions.checkNotNullFromProvides(
                module.provideSendUserActionUseCase(guestRepository, userRepository)
        );
    }
}
