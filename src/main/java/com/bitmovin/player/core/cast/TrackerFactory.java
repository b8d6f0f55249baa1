/*
 * Builds CastSessionManagerListener objects from a SourceHolder, an EventEmitter2 and a
 * TrackDescriptor drawn from the three field objects in that order. get() casts each value, and
 * newInstance constructs a new listener per call, so callers that need one shared listener have to
 * keep the first result rather than calling get() again.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.events.TrackDescriptor;
import com.bitmovin.player.core.source2.SourceHolder;

public final class TrackerFactory implements hf.b_2 {
  private final wn.a_2 sourceProvider;
  private final wn.a_2 listenerProvider;
  private final wn.a_2 descriptorProvider;

  public TrackerFactory(
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 descriptorProvider)
  {
    this.sourceProvider = sourceProvider;
    this.listenerProvider = listenerProvider;
    this.descriptorProvider = descriptorProvider;
  }

  @Override
  public CastSessionManagerListener get() {
    return newInstance(
        (SourceHolder) sourceProvider.get(),
        (EventEmitter2) listenerProvider.get(),
        (TrackDescriptor) descriptorProvider.get());
  }

  public static TrackerFactory create(
      wn.a_2 sourceProvider,
      wn.a_2 listenerProvider,
      wn.a_2 descriptorProvider)
  {
    return new TrackerFactory(sourceProvider, listenerProvider, descriptorProvider);
  }

  /**
   * Arguments reach the constructor in the same order they are declared here.
   */
  public static CastSessionManagerListener newInstance(
      SourceHolder sourceProvider,
      EventEmitter2 listenerProvider,
      TrackDescriptor descriptorProvider)
  {
    return new CastSessionManagerListener(sourceProvider, listenerProvider, descriptorProvider);
  }
}
