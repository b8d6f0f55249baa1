/*
 * Builds VideosRepository from a remote IBackendDataSource and four local sources
 * (VideosLocalDataSource, UserLocalDataSource, ContainerLocalDataSource and
 * AdsTimeLivesLocalDataSource) via ProvidersModule.INSTANCE; a null result throws
 * NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.VideosRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.AdsTimeLivesLocalDataSource;
import datasource.ContainerLocalDataSource;
import datasource.UserLocalDataSource;
import datasource.VideosLocalDataSource;

public final class VideosRepositoryFactory implements Factory<VideosRepository> {
    public static VideosRepository create(
            VideosLocalDataSource local,
            IBackendDataSource backendDataSource,
            UserLocalDataSource userDataSource,
            ContainerLocalDataSource cacheDataSource,
            AdsTimeLivesLocalDataSource adsLivesLocalDataSource) {
        // The five arguments are forwarded unchanged, in the same order as this method's
        // parameters, one per provider parameter.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideVideosRepository(local, backendDataSource, userDataSource, cacheDataSource, adsLivesLocalDataSource)
        );
    }
}
