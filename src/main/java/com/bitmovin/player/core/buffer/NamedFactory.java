/*
 * Produces LoadControlBufferLevelProvider instances by resolving the three objects held in its
 * fields in declaration order, casting the results to String, SourceStore and CustomLoadControl,
 * and passing them to newInstance, which calls the constructor directly. create() is a static
 * alias for the constructor, and newInstance can be called on its own when the three values are
 * already at hand.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.exoplayer.CustomLoadControl;
import com.bitmovin.player.core.source2.SourceStore;

public final class NamedFactory implements hf.b_2 {
  private final wn.a_2 nameProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 configProvider;

  public NamedFactory(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 configProvider)
  {
    this.nameProvider = nameProvider;
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LoadControlBufferLevelProvider get() {
    return newInstance(
        (String) nameProvider.get(),
        (SourceStore) sourceProvider.get(),
        (CustomLoadControl) configProvider.get());
  }

  public static NamedFactory create(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 configProvider)
  {
    return new NamedFactory(nameProvider, sourceProvider, configProvider);
  }

  /**
   * Despite the Provider suffix, these parameters are already resolved values, passed to the
   * constructor in the same position.
   */
  public static LoadControlBufferLevelProvider newInstance(
      String nameProvider,
      SourceStore sourceProvider,
      CustomLoadControl configProvider)
  {
    return new LoadControlBufferLevelProvider(nameProvider, sourceProvider, configProvider);
  }
}
