package com.salesforce.android.smi.core

import android.os.Parcelable

import java.net.URL

/**
 * Parcelable, so a configuration can pass between Android components inside an Intent or Bundle.
 */
interface Configuration : Parcelable {
    val serviceAPI: URL

    val organizationId: String

    val developerName: String

    val isDebugEnabled: Boolean

    val headers: Map<String, String>
}
