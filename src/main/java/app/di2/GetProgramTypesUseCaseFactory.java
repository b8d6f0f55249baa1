/*
 * Builds GetProgramTypesUseCase from a VideoRepository through the UseCaseModule passed in;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package app.di2;

import api.repository.VideoRepository;
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class GetProgramTypesUseCaseFactory implements Factory<GetProgramTypesUseCase> {
    public static GetProgramTypesUseCase create(UseCaseModule module, VideoRepository videoRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideGetProgramTypesUseCase(videoRepository));
    }
}
