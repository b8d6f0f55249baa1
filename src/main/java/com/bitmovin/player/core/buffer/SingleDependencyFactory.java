/*
 * Wraps one stored object and, on each get(), casts its value to SourceProvider and builds a new
 * BufferGuard from it.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.model.SourceProvider;

public final class SingleDependencyFactory implements hf.b_2 {
  private final wn.a_2 provider;

  public SingleDependencyFactory(wn.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public BufferGuard get() {
    return newInstance((SourceProvider) provider.get());
  }

  public static SingleDependencyFactory create(wn.a_2 provider) {
    return new SingleDependencyFactory(provider);
  }

  /**
   * Can be called directly when a SourceProvider is already available, without going through the
   * stored object.
   */
  public static BufferGuard newInstance(SourceProvider config) {
    return new BufferGuard(config);
  }
}
