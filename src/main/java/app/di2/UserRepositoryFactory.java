/*
 * Builds UserRepository through ProvidersModule.INSTANCE from eight local data sources, a remote
 * IDspDataSource, a CTokenCaller, a PrefsStore, a ConfigStore, a String and an int.
 * checkNotNullFromProvides returns the repository when it is non-null and throws
 * NullPointerException otherwise. The factory keeps no fields, so each call is independent of the
 * last.
 */
package app.di2;

import app.adverts.PrefsStore;
import app.config4.ConfigStore;
import es.zenvivex.laligatvott.data.repository.UserRepository;
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller;
import providers.Factory;
import dagger.internal.Preconditions;
import datasource.AdsTimeLivesLocalDataSource;
import datasource.FavoriteTeamsLocalDataSource;
import datasource.ISportsLocalDataSource;
import datasource.LanguageSettingsLocalDataSource;
import datasource.PurchaseLocalDataSource;
import datasource.UserLocalDataSource;
import datasource.UserSubscriptionLocalDataSource;
import datasource.VideosLocalDataSource;

public final class UserRepositoryFactory implements Factory<UserRepository> {
    /**
     * policyText is the only String and languageIsoCode is an int, so passing one in the other's
     * slot fails to compile. Every argument type appears once in the list, so a maintainer adding
     * a parameter must also add it to the provider call in the matching position.
     */
    public static UserRepository create(FavoriteTeamsLocalDataSource localFavorites,
                                        VideosLocalDataSource localVideos,
                                        ISportsLocalDataSource localSports,
                                        LanguageSettingsLocalDataSource localLanguage,
                                        UserSubscriptionLocalDataSource localSubscriptions,
                                        UserLocalDataSource userLocalDataSource,
                                        IDspDataSource dspDataSource,
                                        CTokenCaller tokenCaller,
                                        String policyText,
                                        int languageIsoCode,
                                        PrefsStore prefsStore,
                                        ConfigStore configuration,
                                        AdsTimeLivesLocalDataSource adsTimeLivesLocalDataSource,
                                        PurchaseLocalDataSource purchaseLocalDataSource) {
        // All fourteen arguments are forwarded in declaration order. If the provider's parameters
        // change, this call must change with them.
        return Preconditions.checkNotNullFromProvides(
            ProvidersModule.INSTANCE.provideUserRepository(localFavorites, localVideos, localSports, localLanguage, localSubscriptions, userLocalDataSource, dspDataSource, tokenCaller, policyText, languageIsoCode, prefsStore, configuration, adsTimeLivesLocalDataSource, purchaseLocalDataSource)
        );
    }
}
