/*
 * Builds ContainersRepository from a backend source, a local container cache, a paging source and
 * an int versionCode through ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.ContainersRepository;
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource;
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.ContainerLocalDataSource;

public final class ContainersRepositoryFactory implements Factory<ContainersRepository> {
    public static ContainersRepository create(
            BackendDataSource source,
            ContainerLocalDataSource cacheDataSource,
            ContainerPagingDataSource pagingSource,
            int versionCode) {
        // versionCode is the only primitive and is forwarded unchanged, with no check on its
        // value.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideContainersRepository(source, cacheDataSource, pagingSource, versionCode)
        );
    }
}
