/*
 * Creates CastTrackListBinding objects from a PlayerStore and a CastMessagingService taken from
 * playerProvider and sourceProvider; get() casts both, and newInstance constructs a new binding on
 * every call.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.source2.PlayerStore;

public final class ResultFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 sourceProvider;

  public ResultFactory(wn.a_2 playerProvider, wn.a_2 sourceProvider) {
    this.playerProvider = playerProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * A field object returning another type throws ClassCastException before construction.
   */
  @Override
  public CastTrackListBinding get() {
    return newInstance((PlayerStore) playerProvider.get(),
        (CastMessagingService) sourceProvider.get());
  }

  public static ResultFactory create(wn.a_2 playerProvider,
      wn.a_2 sourceProvider) {
    return new ResultFactory(playerProvider, sourceProvider);
  }

  public static CastTrackListBinding newInstance(PlayerStore playerProvider,
      CastMessagingService sourceProvider) {
    return new CastTrackListBinding(playerProvider, sourceProvider);
  }
}
