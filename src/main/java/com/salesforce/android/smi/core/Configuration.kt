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

    val isDebugEnabled: Boolean get() = false

    val headers: Map<String, String> get() = emptyMap()

    /** Read by UIConfiguration, which carries them over from the configuration it is built from. */
    val isUserVerificationRequired: Boolean get() = false

    val remoteLocaleMap: Map<String, String> get() = emptyMap()
}
