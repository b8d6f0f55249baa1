/*
 * Disposable registry to which InternalSource objects are added one at a time.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.model.InternalSource;

public interface ListenerRegistry extends Disposable {
  void addListener(InternalSource listener);
}
