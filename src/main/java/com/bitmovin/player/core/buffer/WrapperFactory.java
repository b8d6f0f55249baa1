/*
 * Turns one stored object into a new StoreBufferApi on each get() call by casting the object's
 * get() value to SourceHolder and passing it to newInstance.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.source2.SourceHolder;

public final class WrapperFactory implements hf.b_2 {
  private final wn.a_2 sourceProvider;

  public WrapperFactory(wn.a_2 sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public StoreBufferApi get() {
    return newInstance((SourceHolder) sourceProvider.get());
  }

  public static WrapperFactory create(wn.a_2 sourceProvider) {
    return new WrapperFactory(sourceProvider);
  }

  public static StoreBufferApi newInstance(SourceHolder sourceProvider) {
    return new StoreBufferApi(sourceProvider);
  }
}
