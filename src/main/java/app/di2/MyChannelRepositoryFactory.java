/*
 * Builds MyChannelRepository from a BackendDataSource and a tab code String via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.MyChannelRepository;
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class MyChannelRepositoryFactory implements Factory<MyChannelRepository> {
    public static MyChannelRepository create(BackendDataSource dataSource, String tabCode) {
        // tabCode is forwarded unchanged.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideMyChannelRepository(dataSource, tabCode)
        );
    }
}
