/*
 * Builds CastVolumeController objects from the four objects held in its fields, cast in order to
 * ScopeProvider, SourceHolder, EventEmitter2 and t5.b_2. get() resolves them left to right, and
 * newInstance hands them to the constructor in the same order, creating a new controller per call.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.source2.SourceHolder;

public final class ScopedLoaderFactory implements hf.b_2 {
  private final wn.a_2 scopeProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 playerProvider;

  public ScopedLoaderFactory(
      wn.a_2 scopeProvider,
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 playerProvider)
  {
    this.scopeProvider = scopeProvider;
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
    this.playerProvider = playerProvider;
  }

  /**
   * A wrong type from any field object throws ClassCastException at its cast, and the fields to
   * its left have already been resolved by then.
   */
  @Override
  public CastVolumeController get() {
    return newInstance(
        (ScopeProvider) scopeProvider.get(),
        (SourceHolder) sourceProvider.get(),
        (EventEmitter2) listenerProvider.get(),
        (t5.b_2) playerProvider.get());
  }

  public static ScopedLoaderFactory create(
      wn.a_2 scopeProvider,
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 playerProvider)
  {
    return new ScopedLoaderFactory(
        scopeProvider, sourceProvider, listenerProvider, playerProvider);
  }

  /**
   * The parameters hold resolved values; their names only mirror the field names.
   */
  public static CastVolumeController newInstance(
      ScopeProvider scopeProvider,
      SourceHolder sourceProvider,
      EventEmitter2 listenerProvider,
      t5.b_2 playerProvider)
  {
    return new CastVolumeController(scopeProvider, sourceProvider, listenerProvider,
        playerProvider);
  }
}
