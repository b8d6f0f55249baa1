/*
 * Creates CastPlayerStateBinding objects from a PlayerStore and a CastMessagingService, taken from
 * playerProvider and sourceProvider and cast in that order; each get() builds a new binding
 * through newInstance.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.source2.PlayerStore;

public final class UnitFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 sourceProvider;

  public UnitFactory(wn.a_2 playerProvider, wn.a_2 sourceProvider) {
    this.playerProvider = playerProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CastPlayerStateBinding get() {
    return newInstance((PlayerStore) playerProvider.get(),
        (CastMessagingService) sourceProvider.get());
  }

  public static UnitFactory create(wn.a_2 playerProvider, wn.a_2 sourceProvider) {
    return new UnitFactory(playerProvider, sourceProvider);
  }

  /**
   * Can be called directly when both values are already resolved, without going through the field
   * objects.
   */
  public static CastPlayerStateBinding newInstance(PlayerStore playerProvider,
      CastMessagingService sourceProvider) {
    return new CastPlayerStateBinding(playerProvider, sourceProvider);
  }
}
