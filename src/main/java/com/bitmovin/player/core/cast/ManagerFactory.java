/*
 * Assembles CastManager objects from the nine objects held in its fields. get() resolves them left
 * to right, casts each to the type at the same position in newInstance, and newInstance hands all
 * nine straight to the CastManager constructor, creating a new manager per call. The field names
 * are unrelated to the cast types: trackProvider yields a SourceProvider, handlerProvider a
 * PlaylistOperations, dataProvider a PlaybackService, stateProvider a LocalPlayer, playerProvider
 * a CastMediaController and eventProvider a RemotePlayer, so only the position of each field
 * decides where its value goes.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.events.TrackDescriptor;
import com.bitmovin.player.core.model.LocalPlayer;
import com.bitmovin.player.core.model.PlaybackService;
import com.bitmovin.player.core.model.RemotePlayer;
import com.bitmovin.player.core.model.SourceProvider;
import com.bitmovin.player.core.playlist.PlaylistOperations;
import com.bitmovin.player.core.source2.PlayerStore;

public final class ManagerFactory implements hf.b_2 {
  private final wn.a_2 sourceProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 trackProvider;
  private final wn.a_2 handlerProvider;
  private final wn.a_2 dataProvider;
  private final wn.a_2 stateProvider;
  private final wn.a_2 playerProvider;
  private final wn.a_2 eventProvider;
  private final wn.a_2 descriptorProvider;

  public ManagerFactory(
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 trackProvider,
      wn.a_2 handlerProvider,
      wn.a_2 dataProvider,
      wn.a_2 stateProvider,
      wn.a_2 playerProvider,
      wn.a_2 eventProvider,
      wn.a_2 descriptorProvider)
  {
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
    this.trackProvider = trackProvider;
    this.handlerProvider = handlerProvider;
    this.dataProvider = dataProvider;
    this.stateProvider = stateProvider;
    this.playerProvider = playerProvider;
    this.eventProvider = eventProvider;
    this.descriptorProvider = descriptorProvider;
  }

  /**
   * A wrongly wired field shows up as a ClassCastException at the first mismatched slot, and the
   * fields before it have already been resolved by then.
   */
  @Override
  public CastManager get() {
    return newInstance(
        (PlayerStore) sourceProvider.get(),
        (EventEmitter2) listenerProvider.get(),
        (SourceProvider) trackProvider.get(),
        (PlaylistOperations) handlerProvider.get(),
        (PlaybackService) dataProvider.get(),
        (LocalPlayer) stateProvider.get(),
        (CastMediaController) playerProvider.get(),
        (RemotePlayer) eventProvider.get(),
        (TrackDescriptor) descriptorProvider.get());
  }

  /**
   * create() forwards the nine objects in constructor order, so any reordering must be mirrored in
   * the constructor, get() and newInstance together.
   */
  public static ManagerFactory create(
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 trackProvider,
      wn.a_2 handlerProvider,
      wn.a_2 dataProvider,
      wn.a_2 stateProvider,
      wn.a_2 playerProvider,
      wn.a_2 eventProvider,
      wn.a_2 descriptorProvider)
  {
    return new ManagerFactory(
        sourceProvider, listenerProvider, trackProvider, handlerProvider, dataProvider,
        stateProvider, playerProvider, eventProvider, descriptorProvider);
  }

  public static CastManager newInstance(
      PlayerStore sourceProvider,
      EventEmitter2 listenerProvider,
      SourceProvider trackProvider,
      PlaylistOperations handlerProvider,
      PlaybackService dataProvider,
      LocalPlayer stateProvider,
      CastMediaController playerProvider,
      RemotePlayer eventProvider,
      TrackDescriptor descriptorProvider)
  {
    return new CastManager(sourceProvider, listenerProvider, trackProvider, handlerProvider,
        dataProvider, stateProvider, playerProvider, eventProvider, descriptorProvider);
  }
}
