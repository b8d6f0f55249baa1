/*
 * Gives horizontal slide transitions so that content enters from and leaves toward the right edge.
 */
package com.salesforce.android.smi.ui.internal.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween

internal object Animations {
    /**
     * An offset of { it } is the full width, so the content starts fully off-screen and slides in
     * over duration milliseconds.
     */
    fun enterFromRight(duration: Int): EnterTransition {
        return slideInHorizontally(animationSpec = tween(durationMillis = duration), initialOffsetX = { it })
    }

    fun exitToRight(duration: Int): ExitTransition {
        return slideOutHorizontally(animationSpec = tween(durationMillis = duration), targetOffsetX = { it })
    }
}
