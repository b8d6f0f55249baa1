/*
 * Builds domain use cases from the repositories and sources handed in, one provider per use case.
 * The class holds no fields, so each call constructs a fresh use case. Whether two use cases share
 * a repository depends only on the caller passing them the same instance. Most providers pair a
 * feature repository with UserRepository2. Six policy and acceptance use cases all take the same
 * GuestSessionRepository and UserRepository2 pair.
 */
package app.di2

import api.repository.ClubRepository
import api.repository.ConsentRepository
import api.repository.GuestRepository2
import api.repository.GuestSessionRepository
import api.repository.ItemListSource
import api.repository.ItemListSource2
import api.repository.LanguageRepository2
import api.repository.PairedListSource
import api.repository.PurchaseRepository
import api.repository.RequestHeaderSource
import api.repository.SessionApi
import api.repository.SettingsPairSource
import api.repository.SportsRepository2
import api.repository.StatusFlag
import api.repository.UserRepository2
import api.repository.VideoRepository
import app.notification.usecase.GetNotificationStatusUseCase
import app.notification.usecase.GetPushEnabledUseCase
import app.notification.usecase.SetPushEnabledUseCase
import profile.LoadProfilesUseCase
import profile.LoadSecondaryProfilesUseCase
import app.subscription.usecase.ProcessPurchaseUseCase
import tabs.GetListTabsMbUseCase
import app.usecase.GetCurrentUserUseCase
import app.usecase.GetUserProfileUseCase
import app.video.LiveVideosUseCase
import domain.debug.DebugInfoUseCase
import heartbeat.HeartBeatUseCase
import es.zenvivex.laligatvott.data.repository.UserTokenRepository
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.language.GetCountriesUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetPrivacyPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetStatusPoliciesUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.LastPolicyHasBeenAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetGuestBradeVikAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetBradeVikAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetContactInfoUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import usecase.otherdevices.OtherDevicesUseCase

/**
 * This is a class with an empty constructor rather than an object like the other modules, so it
 * must be instantiated before use. Its instances carry no state, so any number of them behave the
 * same.
 */
class UseCaseModule() {

    /**
     * Named arguments route the SettingsPairSource to cmDebugRepository and the
     * RequestHeaderSource to mbDebugRepository. The parameter here is spelled mBDebugRepository,
     * while the constructor's is mbDebugRepository.
     */
    fun provideDebugSettings(
        cmDebugRepository: SettingsPairSource,
        mBDebugRepository: RequestHeaderSource
    ): DebugInfoUseCase =
        DebugInfoUseCase(cmDebugRepository = cmDebugRepository, mbDebugRepository = mBDebugRepository)

    fun provideGetContactInfoUseCase(userRepository: UserRepository2): GetContactInfoUseCase =
        GetContactInfoUseCase(userRepository = userRepository)

    /**
     * tabsRepository is an ItemListSource2, the type that FeatureModule.provideMyChannelSettings
     * returns as a TabBarConfig, so that provider's output can feed this one.
     */
    fun provideTabsStore(
        tabsRepository: ItemListSource2,
    ): GetListTabsMbUseCase =
        GetListTabsMbUseCase(
            tabsRepository = tabsRepository,
        )

    /**
     * Accepts any ItemListSource. FeatureModule.provideWebUrlNavigation returns an
     * OtherDeviceRepository of exactly that type, built from a web URL.
     */
    fun provideOtherDevicesStore(otherDevicesRepository: ItemListSource): OtherDevicesUseCase =
        OtherDevicesUseCase(otherDevicesRepository)

    /**
     * Builds GetCurrentUserUseCase over UserRepository2 alone. GetUserUseCase and
     * GetUserProfileUseCase are built by separate providers over the same repository type.
     */
    fun provideUserStore(
        userRepository: UserRepository2
    ): GetCurrentUserUseCase = GetCurrentUserUseCase(userRepository)

    /**
     * Both repositories are passed positionally. Their types differ, so swapping the two arguments
     * would fail to compile rather than misroute them.
     */
    fun provideSetUserLanguageUseCase(
        languageRepository: LanguageRepository2,
        userRepository: UserRepository2
    ): SetUserLanguageUseCase {
        return SetUserLanguageUseCase(languageRepository, userRepository)
    }

    /**
     * This is the first of six providers taking the same GuestSessionRepository and
     * UserRepository2 pair. The session repository is named bradeVikRepository both here and in
     * the constructor.
     */
    fun provideSetBradeVikAcceptedUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): SetBradeVikAcceptedUseCase {
        return SetBradeVikAcceptedUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    /**
     * Returns a HeartBeatUseCase over the SessionApi, passed as nagraRepository.
     * provideTearDownUseCase takes the same type, so one SessionApi instance can back both.
     */
    fun provideNagraStore(
        nagraRepository: SessionApi
    ): HeartBeatUseCase =
        HeartBeatUseCase(nagraRepository = nagraRepository)

    fun provideTearDownUseCase(nagraRepository: SessionApi): TearDownUseCase {
        return TearDownUseCase(nagraRepository = nagraRepository)
    }

    /**
     * Takes the same inputs as provideSetBradeVikAcceptedUseCase but builds the guest variant.
     * Both need the user repository alongside the session repository.
     */
    fun provideSetGuestBradeVikAcceptedUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): SetGuestBradeVikAcceptedUseCase {
        return SetGuestBradeVikAcceptedUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    /**
     * This provider and the next two each depend on UserRepository2 alone. Handing all three the
     * same instance is what makes them act on one repository.
     */
    fun provideGetUserUseCase(userRepository: UserRepository2): GetUserUseCase {
        return GetUserUseCase(userRepository = userRepository)
    }

    fun provideUpdateDSPCountryUseCase(userRepository: UserRepository2): UpdateDSPCountryUseCase {
        return UpdateDSPCountryUseCase(userRepository = userRepository)
    }

    fun provideUpdateUserDataUseCase(userRepository: UserRepository2): UpdateUserDataUseCase {
        return UpdateUserDataUseCase(userRepository = userRepository)
    }

    /**
     * Combines UserTokenRepository, which comes from the data-layer package rather than
     * api.repository, with the user repository. Both are passed by name.
     */
    fun provideRefreshTokenUseCase(
        userTokenRepository: UserTokenRepository,
        userRepository: UserRepository2
    ): RefreshTokenUseCase {
        return RefreshTokenUseCase(
            userTokenRepository = userTokenRepository,
            userRepository = userRepository
        )
    }

    fun provideAssociateUserToAppUseCase(userRepository: UserRepository2): AssociateUserToAppUseCase {
        return AssociateUserToAppUseCase(userRepository = userRepository)
    }

    /**
     * Receives both GuestRepository2 and UserRepository2. Their types differ, so named arguments
     * here only aid reading.
     */
    fun provideSendUserActionUseCase(
        guestRepository: GuestRepository2,
        userRepository: UserRepository2
    ): SendUserActionUseCase {
        return SendUserActionUseCase(
            guestRepository = guestRepository,
            userRepository = userRepository
        )
    }

    /**
     * The parameter order (user first) differs from the argument order in the call. Named
     * arguments keep each repository in its constructor slot. The same holds for
     * provideSetConsentStatusUseCase.
     */
    fun provideGetConsentsWithStatusUseCase(
        userRepository: UserRepository2,
        consentsRepository: ConsentRepository
    ): GetConsentsWithStatusUseCase {
        return GetConsentsWithStatusUseCase(
            consentsRepository = consentsRepository,
            userRepository = userRepository
        )
    }

    fun provideSetConsentStatusUseCase(
        userRepository: UserRepository2,
        consentsRepository: ConsentRepository
    ): SetConsentStatusUseCase {
        return SetConsentStatusUseCase(
            consentsRepository = consentsRepository,
            userRepository = userRepository
        )
    }

    /**
     * availableLanguages is a single AvailableLanguages value passed through unchanged. Which one
     * is used is decided entirely by the caller.
     */
    fun provideGetCountriesUseCase(
        languageRepository: LanguageRepository2,
        userRepository: UserRepository2,
        availableLanguages: AvailableLanguages
    ): GetCountriesUseCase {
        return GetCountriesUseCase(
            languageRepository = languageRepository,
            userRepository = userRepository,
            availableLanguages = availableLanguages
        )
    }

    /**
     * The parameter videosRepository maps to the constructor's singular videoRepository.
     * provideVideosStore and provideUpdateLocalSettingsFromDSPUseCase take the same
     * VideoRepository type.
     */
    fun provideGetProgramTypesUseCase(videosRepository: VideoRepository): GetProgramTypesUseCase {
        return GetProgramTypesUseCase(videoRepository = videosRepository)
    }

    fun provideGetLegalPolicyUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): GetLegalPolicyUseCase {
        return GetLegalPolicyUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    /**
     * Same GuestSessionRepository and UserRepository2 pair as the other policy providers, passed
     * by name in the constructor's order.
     */
    fun provideGetStatusPoliciesUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): GetStatusPoliciesUseCase {
        return GetStatusPoliciesUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    fun provideGetPrivacyPolicyUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): GetPrivacyPolicyUseCase {
        return GetPrivacyPolicyUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    fun provideLastPolicyHasBeenAcceptedUseCase(
        bradeVikRepository: GuestSessionRepository,
        userRepository: UserRepository2
    ): LastPolicyHasBeenAcceptedUseCase {
        return LastPolicyHasBeenAcceptedUseCase(
            bradeVikRepository = bradeVikRepository,
            userRepository = userRepository
        )
    }

    /**
     * Builds a GetUserProfileUseCase over UserRepository2 alone, passed by name.
     */
    fun provideUserSyncer(
        userRepository: UserRepository2
    ): GetUserProfileUseCase =
        GetUserProfileUseCase(userRepository = userRepository)


    /**
     * All three notification providers take one StatusFlag. This one returns
     * GetPushEnabledUseCase, the next returns GetNotificationStatusUseCase and the one after
     * returns SetPushEnabledUseCase. Callers should select a provider by its return type.
     */
    fun provideNotificationsReader(
        notificationsRepository: StatusFlag
    ): GetPushEnabledUseCase =
        GetPushEnabledUseCase(notificationRepository = notificationsRepository)

    fun provideNotificationsWriter(
        notificationsRepository: StatusFlag
    ): GetNotificationStatusUseCase =
        GetNotificationStatusUseCase(notificationRepository = notificationsRepository)


    fun provideNotificationsClearer(
        notificationsRepository: StatusFlag
    ): SetPushEnabledUseCase =
        SetPushEnabledUseCase(notificationRepository = notificationsRepository)


    /**
     * Both profile providers take one PairedListSource, passed positionally. This one builds
     * LoadProfilesUseCase, and provideProfileWriter builds LoadSecondaryProfilesUseCase.
     */
    fun provideProfileReader(
        profileRepository: PairedListSource
    ): LoadProfilesUseCase = LoadProfilesUseCase(profileRepository)

    fun provideProfileWriter(
        profileRepository: PairedListSource
    ): LoadSecondaryProfilesUseCase = LoadSecondaryProfilesUseCase(profileRepository)


    /**
     * Wraps the PurchaseRepository in a ProcessPurchaseUseCase, passing it as the only positional
     * argument.
     */
    fun provideSubscriptionStore(
        subscriptionRepository: PurchaseRepository
    ): ProcessPurchaseUseCase = ProcessPurchaseUseCase(subscriptionRepository)

    /**
     * This provider has the widest dependency set in the module: five repositories, all passed by
     * name, so the constructor's parameter order does not matter here.
     */
    fun provideUpdateLocalSettingsFromDSPUseCase(
        userRepository: UserRepository2,
        languageRepository: LanguageRepository2,
        sportsRepository: SportsRepository2,
        videosRepository: VideoRepository,
        teamsRepository: ClubRepository
    ): UpdateLocalSettingsFromDSPUseCase =
        UpdateLocalSettingsFromDSPUseCase(
            userRepository = userRepository,
            languageRepository = languageRepository,
            sportsRepository = sportsRepository,
            videosRepository = videosRepository,
            teamsRepository = teamsRepository
        )

    /**
     * Passes the VideoRepository positionally as the only argument of LiveVideosUseCase.
     */
    fun provideVideosStore(
        videosRepository: VideoRepository
    ): LiveVideosUseCase {
        return LiveVideosUseCase(
            videosRepository
        )
    }
}
