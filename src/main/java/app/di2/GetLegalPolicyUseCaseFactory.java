/*
 * Builds GetLegalPolicyUseCase from a GuestSessionRepository and a UserRepository2 through the
 * caller's UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.GuestSessionRepository;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetLegalPolicyUseCaseFactory implements Factory<GetLegalPolicyUseCase> {
    public static GetLegalPolicyUseCase create(
            UseCaseModule module, GuestSessionRepository sessionRepository, UserRepository2 userRepository) {
        // The session repository goes first; both are forwarded unchanged.
        return Preconditions.checkNotNullFromProvides(
            module.provideGetLegalPolicyUseCase(sessionRepository, userRepository)
        );
    }
}
