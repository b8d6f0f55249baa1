/*
 * Assembles SourceBufferLevelProvider objects from the seven objects held in its fields. get()
 * resolves them left to right, casts each result to the type at the same position of newInstance
 * (String, SourceStore, ScopeProvider, SourceBufferPositionTranslator, ExoPlayerWrapper,
 * EventEmitter3, DispatcherFactory) and builds a new instance per call. Field names do not match
 * the cast types, so the pairing is purely by position: reordering the fields, constructor
 * parameters or create() arguments changes which object feeds which slot.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.source2.SourceStore;
import com.bitmovin.player.core.threading.DispatcherFactory;

public final class PlaybackFactory implements hf.b_2 {
  private final wn.a_2 nameProvider;
  private final wn.a_2 sourceProvider;
  private final wn.a_2 scopeProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 optionsProvider;
  private final wn.a_2 stateProvider;
  private final wn.a_2 eventProvider;

  public PlaybackFactory(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 scopeProvider,
      wn.a_2 listenerProvider,
      wn.a_2 optionsProvider,
      wn.a_2 stateProvider,
      wn.a_2 eventProvider)
  {
    this.nameProvider = nameProvider;
    this.sourceProvider = sourceProvider;
    this.scopeProvider = scopeProvider;
    this.listenerProvider = listenerProvider;
    this.optionsProvider = optionsProvider;
    this.stateProvider = stateProvider;
    this.eventProvider = eventProvider;
  }

  /**
   * Values are resolved one after another, so if one cast throws ClassCastException the earlier
   * get() calls have already run and the later ones are skipped.
   */
  @Override
  public SourceBufferLevelProvider get() {
    return newInstance(
        (String) nameProvider.get(),
        (SourceStore) sourceProvider.get(),
        (ScopeProvider) scopeProvider.get(),
        (SourceBufferPositionTranslator) listenerProvider.get(),
        (ExoPlayerWrapper) optionsProvider.get(),
        (EventEmitter3) stateProvider.get(),
        (DispatcherFactory) eventProvider.get());
  }

  public static PlaybackFactory create(
      wn.a_2 nameProvider,
      wn.a_2 sourceProvider,
      wn.a_2 scopeProvider,
      wn.a_2 listenerProvider,
      wn.a_2 optionsProvider,
      wn.a_2 stateProvider,
      wn.a_2 eventProvider)
  {
    return new PlaybackFactory(
        nameProvider, sourceProvider, scopeProvider, listenerProvider, optionsProvider,
        stateProvider, eventProvider);
  }

  public static SourceBufferLevelProvider newInstance(
      String nameProvider,
      SourceStore sourceProvider,
      ScopeProvider scopeProvider,
      SourceBufferPositionTranslator listenerProvider,
      ExoPlayerWrapper optionsProvider,
      EventEmitter3 stateProvider,
      DispatcherFactory eventProvider)
  {
    return new SourceBufferLevelProvider(
        nameProvider, sourceProvider, scopeProvider, listenerProvider, optionsProvider,
        stateProvider, eventProvider);
  }
}
