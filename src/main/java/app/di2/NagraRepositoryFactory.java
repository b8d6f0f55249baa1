/*
 * Builds the repository from a remote ISSMDataSource and a local ISSMLocalDataSource through
 * ProvidersModule.INSTANCE; a null result throws NullPointerException instead of being returned.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.NagraRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import localdata.ISSMLocalDataSource;

public final class NagraRepositoryFactory implements Factory<NagraRepository> {
    public static NagraRepository create(ISSMDataSource ssmDataSource, ISSMLocalDataSource sourceLocal) {
        return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideNagraRepository(ssmDataSource, sourceLocal));
    }
}
