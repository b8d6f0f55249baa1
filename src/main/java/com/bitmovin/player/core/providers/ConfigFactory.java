/*
 * Wraps one stored object and, on each get(), casts its value to ThumbnailCreator and builds a new
 * ThumbnailRetriever from it.
 */
package com.bitmovin.player.core.providers;

import com.bitmovin.player.core.thumbnail.ThumbnailCreator;

public final class ConfigFactory implements hf.b_2 {
  private final wn.a_2 configProvider;

  public ConfigFactory(wn.a_2 configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public ThumbnailRetriever get() {
    return newInstance((ThumbnailCreator) configProvider.get());
  }

  public static ConfigFactory create(wn.a_2 configProvider) {
    return new ConfigFactory(configProvider);
  }

  /**
   * The ThumbnailCreator parameter is named scopeProvider but is simply forwarded to the
   * constructor.
   */
  public static ThumbnailRetriever newInstance(ThumbnailCreator scopeProvider) {
    return new ThumbnailRetriever(scopeProvider);
  }
}
