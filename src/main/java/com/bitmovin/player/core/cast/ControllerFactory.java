/*
 * Assembles CafStateConverter objects from the five objects held in its fields, cast in order to
 * t5.b_2, Attachable, TrackDescriptor, EventEmitter2 and Android Handler. get() resolves them left
 * to right, and newInstance constructs a new converter on every call. The sourceProvider field
 * feeds the Attachable slot, so the object stored there must return an Attachable implementation.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.events.TrackDescriptor;

public final class ControllerFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 trackProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 handlerProvider;

  public ControllerFactory(
      wn.a_2 playerProvider,
      wn.a_2 sourceProvider,
      wn.a_2 trackProvider,
      wn.a_2 listenerProvider,
      wn.a_2 handlerProvider)
  {
    this.playerProvider = playerProvider;
    this.sourceProvider = sourceProvider;
    this.trackProvider = trackProvider;
    this.listenerProvider = listenerProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * If a cast fails, the fields to its left have already been resolved and those to its right are
   * not.
   */
  @Override
  public CafStateConverter get() {
    return newInstance(
        (t5.b_2) playerProvider.get(),
        (Attachable) sourceProvider.get(),
        (TrackDescriptor) trackProvider.get(),
        (EventEmitter2) listenerProvider.get(),
        (Handler) handlerProvider.get());
  }

  public static ControllerFactory create(
      wn.a_2 playerProvider,
      wn.a_2 sourceProvider,
      wn.a_2 trackProvider,
      wn.a_2 listenerProvider,
      wn.a_2 handlerProvider)
  {
    return new ControllerFactory(
        playerProvider, sourceProvider, trackProvider, listenerProvider, handlerProvider);
  }

  /**
   * Takes resolved values, not the field objects, despite the parameter names.
   */
  public static CafStateConverter newInstance(
      t5.b_2 playerProvider,
      Attachable sourceProvider,
      TrackDescriptor trackProvider,
      EventEmitter2 listenerProvider,
      Handler handlerProvider)
  {
    return new CafStateConverter(playerProvider, sourceProvider, trackProvider,
        listenerProvider, handlerProvider);
  }
}
