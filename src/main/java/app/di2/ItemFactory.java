/*
 * Returns the OtherDevicesUseCase that provideOtherDevicesStore builds from an ItemListSource on
 * the passed UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.ItemListSource;
import providers.Factory;
import dagger.internal.Preconditions;
import usecase.otherdevices.OtherDevicesUseCase;

public final class ItemFactory implements Factory<OtherDevicesUseCase> {
    public static OtherDevicesUseCase create(UseCaseModule module, ItemListSource source) {
        return Preconditions.checkNotNullFromProvides(module.provideOtherDevicesStore(source));
    }
}
