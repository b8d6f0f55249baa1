/*
 * Builds GetConsentsWithStatusUseCase from a UserRepository2 and a ConsentRepository via the
 * UseCaseModule the caller passes; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.ConsentRepository;
import api.repository.UserRepository2;
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetConsentsWithStatusUseCaseFactory implements Factory<GetConsentsWithStatusUseCase> {
    public static GetConsentsWithStatusUseCase create(UseCaseModule module,
                                                      UserRepository2 userRepository2,
                                                      ConsentRepository consentRepository) {
        // The two repositories differ in declared type, with the user repository first, as in the
        // method's own parameter list.
        return Preconditions.checkNotNullFromProvides(
                module.provideGetConsentsWithStatusUseCase(userRepository2, consentRepository)
        );
    }
}
