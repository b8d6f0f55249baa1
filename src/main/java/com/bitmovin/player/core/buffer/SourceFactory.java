/*
 * Creates SourceBufferInfo objects from a String, a SourceStore and a TrackTypeLoaderFactory
 * obtained from the three field objects. get() resolves them in field order and delegates to
 * newInstance, which constructs a new SourceBufferInfo each time, and create() is an alternate
 * static entry to the constructor.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.media.TrackTypeLoaderFactory;
import com.bitmovin.player.core.source2.SourceStore;

public final class SourceFactory implements hf.b_2 {
  private final wn.a_2 nameProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 configProvider;

  public SourceFactory(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 configProvider)
  {
    this.nameProvider = nameProvider;
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SourceBufferInfo get() {
    // configProvider must yield a TrackTypeLoaderFactory, otherwise this cast throws
    // ClassCastException.
    return newInstance(
        (String) nameProvider.get(),
        (SourceStore) sourceProvider.get(),
        (TrackTypeLoaderFactory) configProvider.get());
  }

  public static SourceFactory create(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 configProvider)
  {
    return new SourceFactory(nameProvider, sourceProvider, configProvider);
  }

  public static SourceBufferInfo newInstance(
      String nameProvider,
      SourceStore sourceProvider,
      TrackTypeLoaderFactory configProvider)
  {
    return new SourceBufferInfo(nameProvider, sourceProvider, configProvider);
  }
}
