/*
 * Returns the GetListTabsMbUseCase that provideTabsStore builds from an ItemListSource2 on the
 * passed UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.ItemListSource2;
import providers.Factory;
import dagger.internal.Preconditions;
import tabs.GetListTabsMbUseCase;

public final class GetListTabsMbUseCaseFactory implements Factory<GetListTabsMbUseCase> {
    public static GetListTabsMbUseCase create(UseCaseModule module, ItemListSource2 source) {
        return Preconditions.checkNotNullFromProvides(module.provideTabsStore(source));
    }
}
