package com.salesforce.android.smi.network.data.domain.dorveno

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be passed in an Intent or Bundle; display defaults to an empty string.
 */
@Parcelize
data class DorveNoLabels(
    val display: String = ""
) : Parcelable
