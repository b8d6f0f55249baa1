/*
 * Builds SetConsentStatusUseCase from a UserRepository2 and a ConsentRepository via the caller's
 * UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.ConsentRepository;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SetConsentStatusUseCaseFactory implements Factory<SetConsentStatusUseCase> {
    public static SetConsentStatusUseCase create(UseCaseModule module,
                                                 UserRepository2 userRepository2,
                                                 ConsentRepository consentRepository) {
        // The user repository goes first, then the consent repository, in the same order as this
        // method's parameters.
        return Preconditions.checkNotNullFromProvides(
                module.provideSetConsentStatusUseCase(userRepository2, consentRepository)
        );
    }
}
