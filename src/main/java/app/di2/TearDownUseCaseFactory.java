/*
 * Builds TearDownUseCase from a SessionApi via the caller's UseCaseModule, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.SessionApi;
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class TearDownUseCaseFactory implements Factory<TearDownUseCase> {
    public static TearDownUseCase create(UseCaseModule module, SessionApi nagra) {
        return Preconditions.checkNotNullFromProvides(module.provideTearDownUseCase(nagra));
    }
}
