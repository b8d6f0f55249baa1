/*
 * Builds GuestRepository from a local user source, a guest remote source, a PlayServicesChecker,
 * UserIdentityUtils and a language code via AppProvidersModule.INSTANCE; a null result throws
 * NullPointerException.
 */
package app.di2;

import app.util3.PlayServicesChecker;
import es.zenvivex.laligatvott.data.repository.GuestRepository;
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils;
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.UserLocalDataSource;

public final class GuestRepositoryFactory implements Factory<GuestRepository> {
    /**
     * The factory holds no fields, so each call is independent and returns whatever the provider
     * builds for these five inputs.
     */
    public static GuestRepository create(UserLocalDataSource userDataSource,
                                         IGuestDataSource guestDataSource,
                                         PlayServicesChecker playServicesHelper,
                                         UserIdentityUtils userIdentityUtils,
                                         String languageISOCode) {
        // languageISOCode is the only String and goes last. The other four arguments have distinct types,
        // so the compiler checks their order.
        return Preconditions.checkNotNullFromProvides(
            AppProvidersModule.INSTANCE.provideGuestRepository(userDataSource, guestDataSource, playServicesHelper, userIdentityUtils, languageISOCode)
        );
    }
}
