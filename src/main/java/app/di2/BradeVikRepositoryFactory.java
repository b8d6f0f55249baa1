/*
 * Builds BradeVikRepository from two remote data sources, a scope, a base URL and a PrefsStore via
 * ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import app.adverts.PrefsStore;
import es.zenvivex.laligatvott.data.repository.BradeVikRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource;
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class BradeVikRepositoryFactory implements Factory<BradeVikRepository> {
    public static BradeVikRepository create(IDspDataSource dspDataSource,
                                                   IGuestDataSource guestDataSource,
                                                   String scope,
                                                   String baseUrl,
                                                   PrefsStore store) {
        // scope and baseUrl are both Strings passed by position, so swapping them here would
        // compile yet give the provider each other's value.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideBradeVikRepository(dspDataSource, guestDataSource, scope, baseUrl, store)
        );
    }
}
