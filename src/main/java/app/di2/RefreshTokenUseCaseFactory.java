/*
 * Builds RefreshTokenUseCase from a UserTokenRepository and a UserRepository2 via the caller's
 * UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.UserRepository2;
import es.zenvivex.laligatvott.data.repository.UserTokenRepository;
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class RefreshTokenUseCaseFactory implements Factory<RefreshTokenUseCase> {
    public static RefreshTokenUseCase create(UseCaseModule module,
                                             UserTokenRepository userTokenRepository,
                                             UserRepository2 userRepository) {
        // The token repository goes first; both are forwarded unchanged, in the same order as this
        // method's parameters.
        return Preconditions.checkNotNullFromProvides(
                module.provideRefreshTokenUseCase(userTokenRepository, userRepository)
        );
    }
}
