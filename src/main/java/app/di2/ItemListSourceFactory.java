/*
 * Gets an ItemListSource for a URL string from FeatureModule.INSTANCE.provideWebUrlNavigation; a
 * null result throws NullPointerException.
 */
package app.di2;

import api.repository.ItemListSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ItemListSourceFactory implements Factory<ItemListSource> {
    public static ItemListSource create(String url) {
        return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideWebUrlNavigation(url));
    }
}
