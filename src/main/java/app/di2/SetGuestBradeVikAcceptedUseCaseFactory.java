/*
 * Builds SetGuestBradeVikAcceptedUseCase from a GuestSessionRepository and a UserRepository2
 * through the caller's UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.GuestSessionRepository;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.legal.SetGuestBradeVikAcceptedUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SetGuestBradeVikAcceptedUseCaseFactory implements Factory<SetGuestBradeVikAcceptedUseCase> {
    public static SetGuestBradeVikAcceptedUseCase create(UseCaseModule module,
                                                                GuestSessionRepository sessionRepository,
                                                                UserRepository2 userRepository) {
        // Both repositories are forwarded unchanged, session repository first, in the same order
        // as this method's parameters.
        return Preconditions.checkNotNullFromProvides(
                module.provideSetGuestBradeVikAcceptedUseCase(sessionRepository, userRepository)
        );
    }
}
