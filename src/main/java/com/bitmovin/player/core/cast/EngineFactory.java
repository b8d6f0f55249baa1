/*
 * Builds CastRemotePlayer objects from the six objects held in its fields: get() resolves them in
 * field order, casts them to t5.b_2, Handler, EventEmitter2, SourceProvider, CafStateConverter and
 * SourceList, and newInstance passes them positionally to the constructor. Field names do not
 * match these types (configProvider yields the SourceProvider, sourceProvider the SourceList), so
 * the wiring relies on position alone. Each get() call creates a separate CastRemotePlayer.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.model.SourceProvider;

public final class EngineFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 handlerProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 configProvider;
  private final wn.a_2 controllerProvider;
  private final wn.a_2 sourceProvider;

  public EngineFactory(
      wn.a_2 playerProvider,
      wn.a_2 handlerProvider,
      wn.a_2 listenerProvider,
      wn.a_2 configProvider,
      wn.a_2 controllerProvider,
      wn.a_2 sourceProvider)
  {
    this.playerProvider = playerProvider;
    this.handlerProvider = handlerProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
    this.controllerProvider = controllerProvider;
    this.sourceProvider = sourceProvider;
  }

  /**
   * If controllerProvider is backed by a ControllerFactory, this call also builds a fresh
   * CafStateConverter, because that factory's get() creates one on every call.
   */
  @Override
  public CastRemotePlayer get() {
    return newInstance(
        (t5.b_2) playerProvider.get(),
        (Handler) handlerProvider.get(),
        (EventEmitter2) listenerProvider.get(),
        (SourceProvider) configProvider.get(),
        (CafStateConverter) controllerProvider.get(),
        (SourceList) sourceProvider.get());
  }

  public static EngineFactory create(
      wn.a_2 playerProvider,
      wn.a_2 handlerProvider,
      wn.a_2 listenerProvider,
      wn.a_2 configProvider,
      wn.a_2 controllerProvider,
      wn.a_2 sourceProvider)
  {
    return new EngineFactory(
        playerProvider, handlerProvider, listenerProvider, configProvider, controllerProvider,
        sourceProvider);
  }

  public static CastRemotePlayer newInstance(
      t5.b_2 playerProvider,
      Handler handlerProvider,
      EventEmitter2 listenerProvider,
      SourceProvider configProvider,
      CafStateConverter controllerProvider,
      SourceList sourceProvider)
  {
    return new CastRemotePlayer(playerProvider, handlerProvider, listenerProvider, configProvider,
        controllerProvider, sourceProvider);
  }
}
