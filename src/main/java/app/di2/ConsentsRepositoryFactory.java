/*
 * Builds ConsentsRepository from IDspDataSource and IGuestDataSource plus a language code and a
 * scope via ProvidersModule.INSTANCE; a null result throws NullPointerException.
 */
package app.di2;

import es.zenvivex.laligatvott.data.repository.ConsentsRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource;
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ConsentsRepositoryFactory implements Factory<ConsentsRepository> {
    public static ConsentsRepository create(
            IDspDataSource dspDataSource,
            IGuestDataSource guestDataSource,
            String languageCode,
            String dspScope) {
        // languageCode and dspScope are both Strings passed by position, so their order here must
        // match the provider's parameters.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideConsentsRepository(dspDataSource, guestDataSource, languageCode, dspScope)
        );
    }
}
