/*
 * Creates CastSourceSync objects from a t5.b_2 value, a SourceProvider, a SourceHolder and a
 * ScopeProvider, resolved from the four field objects in that order. get() casts each value, and
 * newInstance constructs a new sync object per call; create() is a static shortcut to the
 * constructor.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.model.SourceProvider;
import com.bitmovin.player.core.source2.SourceHolder;

public final class SessionFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 configProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 scopeProvider;

  public SessionFactory(
      wn.a_2 playerProvider,
      wn.a_2 configProvider,
      wn.a_2 sourceProvider,
      wn.a_2 scopeProvider)
  {
    this.playerProvider = playerProvider;
    this.configProvider = configProvider;
    this.sourceProvider = sourceProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * configProvider supplies the SourceProvider and sourceProvider the SourceHolder; swapping these
   * two makes the casts throw unless one object implements both types.
   */
  @Override
  public CastSourceSync get() {
    return newInstance(
        (t5.b_2) playerProvider.get(),
        (SourceProvider) configProvider.get(),
        (SourceHolder) sourceProvider.get(),
        (ScopeProvider) scopeProvider.get());
  }

  public static SessionFactory create(
      wn.a_2 playerProvider,
      wn.a_2 configProvider,
      wn.a_2 sourceProvider,
      wn.a_2 scopeProvider)
  {
    return new SessionFactory(playerProvider, configProvider, sourceProvider, scopeProvider);
  }

  public static CastSourceSync newInstance(
      t5.b_2 playerProvider,
      SourceProvider configProvider,
      SourceHolder sourceProvider,
      ScopeProvider scopeProvider)
  {
    return new CastSourceSync(playerProvider, configProvider, sourceProvider, scopeProvider);
  }
}
