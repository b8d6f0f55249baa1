/*
 * Gets an ItemListSource2 for the given boolean from
 * FeatureModule.INSTANCE.provideMyChannelSettings, throwing NullPointerException on a null result.
 */
package app.di2;

import api.repository.ItemListSource2;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ItemListSource2Factory implements Factory<ItemListSource2> {
    public static ItemListSource2 create(boolean enabled) {
        return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideMyChannelSettings(enabled));
    }
}
