/*
 * Returns the LoadProfilesUseCase that provideProfileReader builds from a PairedListSource on the
 * passed UseCaseModule; null throws NullPointerException.
 */
package app.di2;

import api.repository.PairedListSource;
import providers.Factory;
import dagger.internal.Preconditions;
import profile.LoadProfilesUseCase;

public final class LoadProfilesUseCaseFactory implements Factory<LoadProfilesUseCase> {
    public static LoadProfilesUseCase create(UseCaseModule module, PairedListSource source) {
        return Preconditions.checkNotNullFromProvides(module.provideProfileReader(source));
    }
}
