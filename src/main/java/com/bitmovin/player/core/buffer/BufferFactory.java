/*
 * Builds SourceBufferApi objects from the two objects held in its fields: get() calls get() on
 * each, casts the results to SourceProvider and BufferApi, and hands them to the static
 * newInstance, which constructs a new SourceBufferApi on every call.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.core.model.SourceProvider;

public final class BufferFactory implements hf.b_2 {
  private final wn.a_2 playerProvider;
  private final wn.a_2 bufferApiProvider;

  public BufferFactory(wn.a_2 playerProvider, wn.a_2 bufferApiProvider) {
    this.playerProvider = playerProvider;
    this.bufferApiProvider = bufferApiProvider;
  }

  /**
   * If a field's object returns another type, the cast throws ClassCastException before anything
   * is built, and the second field is not read at all when the first cast fails.
   */
  @Override
  public SourceBufferApi get() {
    return newInstance((SourceProvider) playerProvider.get(),
        (BufferApi) bufferApiProvider.get());
  }

  public static BufferFactory create(wn.a_2 playerProvider,
      wn.a_2 bufferApiProvider) {
    return new BufferFactory(playerProvider, bufferApiProvider);
  }

  public static SourceBufferApi newInstance(SourceProvider playerProvider,
      BufferApi bufferApiProvider) {
    return new SourceBufferApi(playerProvider, bufferApiProvider);
  }
}
