/*
 * Builds SearchRepository from an IBackendDataSource through
 * ProvidersModule.INSTANCE.provideSearchRepository; if that returns null, checkNotNullFromProvides
 * throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.SearchRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SearchRepositoryFactory implements Factory<SearchRepository> {
    public static SearchRepository create(IBackendDataSource backendDataSource) {
        return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideSearchRepository(backendDataSource));
    }
}
