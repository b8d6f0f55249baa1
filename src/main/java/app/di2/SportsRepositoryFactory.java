/*
 * Builds SportsRepository from an ISportsLocalDataSource and an IBackendDataSource via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.SportsRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.ISportsLocalDataSource;

public final class SportsRepositoryFactory implements Factory<SportsRepository> {
    public static SportsRepository create(ISportsLocalDataSource localDataSource,
                                          IBackendDataSource backendDataSource) {
        // The local source goes first, then the backend source, in the same order as this method's
        // parameters.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideSportsRepository(localDataSource, backendDataSource)
        );
    }
}
