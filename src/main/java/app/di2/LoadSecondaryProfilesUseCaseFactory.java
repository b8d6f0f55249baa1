/*
 * Returns the LoadSecondaryProfilesUseCase that provideProfileWriter builds from a
 * PairedListSource on the passed UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.PairedListSource;
import providers.Factory;
import dagger.internal.Preconditions;
import profile.LoadSecondaryProfilesUseCase;

public final class LoadSecondaryProfilesUseCaseFactory implements Factory<LoadSecondaryProfilesUseCase> {
    public static LoadSecondaryProfilesUseCase create(UseCaseModule module, PairedListSource source) {
        return Preconditions.checkNotNullFromProvides(module.provideProfileWriter(source));
    }
}
