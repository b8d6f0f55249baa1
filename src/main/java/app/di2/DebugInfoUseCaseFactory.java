/*
 * Builds DebugInfoUseCase from a SettingsPairSource and a RequestHeaderSource via
 * provideDebugSettings on the UseCaseModule the caller passes; a null result throws
 * NullPointerException.
 */
package app.di2;

import api.repository.RequestHeaderSource;
import api.repository.SettingsPairSource;
import domain.debug.DebugInfoUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class DebugInfoUseCaseFactory implements Factory<DebugInfoUseCase> {
    public static DebugInfoUseCase create(UseCaseModule module,
                                          SettingsPairSource source,
                                          RequestHeaderSource headerSource) {
        return Preconditions.checkNotNullFromProvides(module.provideDebugSettings(source, headerSource));
    }
}
