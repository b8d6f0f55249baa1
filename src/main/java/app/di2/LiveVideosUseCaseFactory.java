/*
 * Returns the LiveVideosUseCase that provideVideosStore builds from a VideoRepository on the
 * passed UseCaseModule, throwing NullPointerException on null.
 */
package app.di2;

import api.repository.VideoRepository;
import app.video.LiveVideosUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class LiveVideosUseCaseFactory implements Factory<LiveVideosUseCase> {
    public static LiveVideosUseCase create(UseCaseModule module, VideoRepository source) {
        return Preconditions.checkNotNullFromProvides(module.provideVideosStore(source));
    }
}
