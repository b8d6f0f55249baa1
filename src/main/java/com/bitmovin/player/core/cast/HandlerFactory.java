/*
 * Creates CastController objects from an Android Handler and an EventEmitter2 drawn from the two
 * field objects; get() casts each value, and newInstance constructs a new controller on every
 * call.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.EventEmitter2;

public final class HandlerFactory implements hf.b_2 {
  private final wn.a_2 handlerProvider;
  private final wn.a_2 listenerProvider;

  public HandlerFactory(wn.a_2 handlerProvider, wn.a_2 listenerProvider) {
    this.handlerProvider = handlerProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public CastController get() {
    return newInstance((Handler) handlerProvider.get(),
        (EventEmitter2) listenerProvider.get());
  }

  public static HandlerFactory create(wn.a_2 handlerProvider,
      wn.a_2 listenerProvider) {
    return new HandlerFactory(handlerProvider, listenerProvider);
  }

  /**
   * The Handler comes first and the emitter second, matching the constructor.
   */
  public static CastController newInstance(Handler handlerProvider,
      EventEmitter2 listenerProvider) {
    return new CastController(handlerProvider, listenerProvider);
  }
}
