/*
 * Produces CastSourcesMapper objects from a DispatcherFactory from core.util, a ScopeProvider and
 * an EventEmitter2, obtained from the three field objects. get() resolves and casts them in field
 * order, then newInstance calls the constructor, so every get() returns a new mapper.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.util.DispatcherFactory;

public final class SchedulerFactory implements hf.b_2 {
  private final wn.a_2 configProvider;
  private final wn.a_2 scopeProvider;
  private final wn.a_2 listenerProvider;

  public SchedulerFactory(
      wn.a_2 configProvider,
      wn.a_2 scopeProvider,
      wn.a_2 listenerProvider)
  {
    this.configProvider = configProvider;
    this.scopeProvider = scopeProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * configProvider must yield the DispatcherFactory, not a config object, or the cast fails.
   */
  @Override
  public CastSourcesMapper get() {
    return newInstance(
        (DispatcherFactory) configProvider.get(),
        (ScopeProvider) scopeProvider.get(),
        (EventEmitter2) listenerProvider.get());
  }

  public static SchedulerFactory create(
      wn.a_2 configProvider,
      wn.a_2 scopeProvider,
      wn.a_2 listenerProvider)
  {
    return new SchedulerFactory(configProvider, scopeProvider, listenerProvider);
  }

  public static CastSourcesMapper newInstance(
      DispatcherFactory configProvider,
      ScopeProvider scopeProvider,
      EventEmitter2 listenerProvider)
  {
    return new CastSourcesMapper(configProvider, scopeProvider, listenerProvider);
  }
}
