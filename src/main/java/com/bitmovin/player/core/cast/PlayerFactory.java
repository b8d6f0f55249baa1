/*
 * Builds CastMediaController objects from the six objects held in its fields, cast in order to
 * PlayerConfig, DispatcherFactory, SourceProvider, t5.b_2, CastSourcesMapper and SourceList. get()
 * resolves them left to right, and newInstance passes them positionally to the constructor, so
 * each call yields a new controller. The field names do not describe the values: settingsProvider
 * supplies the DispatcherFactory, sessionProvider the SourceProvider and engineProvider the t5.b_2
 * value.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.model.SourceProvider;
import com.bitmovin.player.core.util.DispatcherFactory;

public final class PlayerFactory implements hf.b_2 {
  private final wn.a_2 configProvider;
  private final wn.a_2 settingsProvider;
  private final wn.a_2 sessionProvider;
  private final wn.a_2 engineProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 listenerProvider;

  public PlayerFactory(
      wn.a_2 configProvider,
      wn.a_2 settingsProvider,
      wn.a_2 sessionProvider,
      wn.a_2 engineProvider,
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider)
  {
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.engineProvider = engineProvider;
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * The DispatcherFactory cast here is the core.util one. If sourceProvider is backed by a
   * SchedulerFactory, each call also builds a fresh CastSourcesMapper, because that factory
   * constructs one every time.
   */
  @Override
  public CastMediaController get() {
    return newInstance(
        (PlayerConfig) configProvider.get(),
        (DispatcherFactory) settingsProvider.get(),
        (SourceProvider) sessionProvider.get(),
        (t5.b_2) engineProvider.get(),
        (CastSourcesMapper) sourceProvider.get(),
        (SourceList) listenerProvider.get());
  }

  public static PlayerFactory create(
      wn.a_2 configProvider,
      wn.a_2 settingsProvider,
      wn.a_2 sessionProvider,
      wn.a_2 engineProvider,
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider)
  {
    return new PlayerFactory(
        configProvider, settingsProvider, sessionProvider, engineProvider,
        sourceProvider, listenerProvider);
  }

  public static CastMediaController newInstance(
      PlayerConfig configProvider,
      DispatcherFactory settingsProvider,
      SourceProvider sessionProvider,
      t5.b_2 engineProvider,
      CastSourcesMapper sourceProvider,
      SourceList listenerProvider)
  {
    return new CastMediaController(configProvider, settingsProvider, sessionProvider,
        engineProvider, sourceProvider, listenerProvider);
  }
}
