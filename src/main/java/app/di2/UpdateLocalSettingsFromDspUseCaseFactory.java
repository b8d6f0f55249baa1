/*
 * Builds UpdateLocalSettingsFromDSPUseCase from five repositories, for user, language, sports,
 * video and club, through the caller's UseCaseModule; a null result throws NullPointerException
 * instead of being returned.
 */
package app.di2;

import api.repository.ClubRepository;
import api.repository.LanguageRepository2;
import api.repository.SportsRepository2;
import api.repository.UserRepository2;
import api.repository.VideoRepository;
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class UpdateLocalSettingsFromDspUseCaseFactory implements Factory<UpdateLocalSettingsFromDSPUseCase> {
    public static UpdateLocalSettingsFromDSPUseCase create(UseCaseModule module,
                                                           UserRepository2 userRepository2,
                                                           LanguageRepository2 languageRepository2,
                                                           SportsRepository2 sportsRepository2,
                                                           VideoRepository videoRepository,
                                                           ClubRepository clubRepository2) {
        // Each repository has its own declared type, and the order here (user, language, sports,
        // video, club) must track the provider's parameters whenever they change.
        return Preconditions.checkNotNullFromProvides(
                module.provideUpdateLocalSettingsFromDSPUseCase(userRepository2, languageRepository2, sportsRepository2, videoRepository, clubRepository2)
        );
    }
}
