/*
 * Builds BufferController objects from a ScopeProvider, a PlayerStore and a CustomLoadControl,
 * taken from the three field objects in that order. get() resolves and casts each value, then
 * newInstance constructs a new controller, so every call to get() yields a distinct
 * BufferController.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.exoplayer.CustomLoadControl;
import com.bitmovin.player.core.source2.PlayerStore;

public final class ScopedServiceFactory implements hf.b_2 {
  private final wn.a_2 scopeProvider;
  private final wn.a_2 serviceProvider;
  private final wn.a_2 settingsProvider;

  public ScopedServiceFactory(
      wn.a_2 scopeProvider,
      wn.a_2 serviceProvider,
      wn.a_2 settingsProvider)
  {
    this.scopeProvider = scopeProvider;
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BufferController get() {
    return newInstance(
        (ScopeProvider) scopeProvider.get(),
        (PlayerStore) serviceProvider.get(),
        (CustomLoadControl) settingsProvider.get());
  }

  public static ScopedServiceFactory create(
      wn.a_2 scopeProvider,
      wn.a_2 serviceProvider,
      wn.a_2 settingsProvider)
  {
    return new ScopedServiceFactory(scopeProvider, serviceProvider, settingsProvider);
  }

  /**
   * serviceProvider is the PlayerStore and settingsProvider the CustomLoadControl, and the
   * constructor receives them in exactly this order.
   */
  public static BufferController newInstance(
      ScopeProvider scopeProvider,
      PlayerStore serviceProvider,
      CustomLoadControl settingsProvider)
  {
    return new BufferController(scopeProvider, serviceProvider, settingsProvider);
  }
}
