/*
 * Builds GetStatusPoliciesUseCase from a GuestSessionRepository and a UserRepository2 via the
 * caller's UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.GuestSessionRepository;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.legal.GetStatusPoliciesUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetStatusPoliciesUseCaseFactory implements Factory<GetStatusPoliciesUseCase> {
    public static GetStatusPoliciesUseCase create(UseCaseModule module,
                                                  GuestSessionRepository sessionRepository,
                                                  UserRepository2 userRepository) {
        // Both repositories are forwarded unchanged, session repository first, in the same order
        // as this method's parameters.
        return Preconditions.checkNotNullFromProvides(
                module.provideGetStatusPoliciesUseCase(sessionRepository, userRepository)
        );
    }
}
