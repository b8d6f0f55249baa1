/*
 * Lists sources by index, reports readiness, accepts Function0 callbacks and can be destroyed.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.core.model.InternalSource;

import kotlin.jvm.functions.Function0;

public interface SourceList {

    void addCallback(Function0 callback);

    boolean isReady();

    void destroy();

    Integer indexOf(Source source);

    InternalSource getSourceAt(int index);
}
