/*
 * Builds AppComponent objects from a SourceList and a ListenerRegistry, read in that order from
 * the two field objects and cast before construction; each get() returns a new AppComponent.
 */
package com.bitmovin.player.core.cast;

public final class AdapterFactory implements hf.b_2 {
  private final wn.a_2 sourceListProvider;
  private final wn.a_2 listenerProvider;

  public AdapterFactory(wn.a_2 sourceListProvider, wn.a_2 listenerProvider) {
    this.sourceListProvider = sourceListProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AppComponent get() {
    return newInstance((SourceList) sourceListProvider.get(),
        (ListenerRegistry) listenerProvider.get());
  }

  public static AdapterFactory create(wn.a_2 sourceListProvider,
      wn.a_2 listenerProvider) {
    return new AdapterFactory(sourceListProvider, listenerProvider);
  }

  /**
   * Both parameters are passed to the constructor unchanged and in the same order.
   */
  public static AppComponent newInstance(SourceList sourceListProvider,
      ListenerRegistry listenerProvider) {
    return new AppComponent(sourceListProvider, listenerProvider);
  }
}
