/*
 * Exposes a default icon set as a composition local; reads without a provider get DefaultIcons.
 */
package com.salesforce.android.smi.ui.internal.theme

import androidx.compose.runtime.compositionLocalOf
import app.dimens.SMIIcons

internal val DefaultIcons = object : SMIIcons() {}

internal val LocalIcons = compositionLocalOf { DefaultIcons }
