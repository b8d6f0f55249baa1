/*
 * Creates PlaybackAwareBufferLevelProvider objects from a SourceStore and a
 * LoadControlBufferLevelProvider read from the two field objects; firstProvider must yield the
 * store and secondProvider the level provider, because get() casts them in that order.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.source2.SourceStore;

public final class PairFactory implements hf.b_2 {
  private final wn.a_2 firstProvider;
  private final wn.a_2 secondProvider;

  public PairFactory(wn.a_2 firstProvider, wn.a_2 secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Each call builds a fresh instance, and whether the two arguments are shared depends on what
   * the field objects return.
   */
  @Override
  public PlaybackAwareBufferLevelProvider get() {
    return newInstance((SourceStore) firstProvider.get(),
        (LoadControlBufferLevelProvider) secondProvider.get());
  }

  public static PairFactory create(wn.a_2 firstProvider, wn.a_2 secondProvider) {
    return new PairFactory(firstProvider, secondProvider);
  }

  public static PlaybackAwareBufferLevelProvider newInstance(SourceStore firstProvider,
      LoadControlBufferLevelProvider secondProvider) {
    return new PlaybackAwareBufferLevelProvider(firstProvider, secondProvider);
  }
}
