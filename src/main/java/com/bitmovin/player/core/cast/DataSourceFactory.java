/*
 * Produces CastSessionBinding objects from a t5.b_2 value and a CastSessionManagerListener, taken
 * from playerProvider and sourceProvider respectively and cast before the constructor is called;
 * every get() creates a new binding.
 */
package com.bitmovin.player.core.cast;

public final class DataSourceFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 sourceProvider;

  public DataSourceFactory(wn.a_2 playerProvider, wn.a_2 sourceProvider) {
    this.playerProvider = playerProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * A field object yielding another type makes get() throw ClassCastException.
   */
  @Override
  public CastSessionBinding get() {
    return newInstance((t5.b_2) playerProvider.get(),
        (CastSessionManagerListener) sourceProvider.get());
  }

  public static DataSourceFactory create(wn.a_2 playerProvider,
      wn.a_2 sourceProvider) {
    return new DataSourceFactory(playerProvider, sourceProvider);
  }

  public static CastSessionBinding newInstance(t5.b_2 playerProvider,
      CastSessionManagerListener sourceProvider) {
    return new CastSessionBinding(playerProvider, sourceProvider);
  }
}
