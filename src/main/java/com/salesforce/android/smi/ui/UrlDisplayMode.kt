package com.salesforce.android.smi.ui

/**
 * Enum class to define the display mode of the Url links
 *
 */
enum class UrlDisplayMode {
    /**
     * Constants are parcelled by name, so renaming one breaks reading existing parcels.
     */
    ExternalBrowser,
    InlineBrowser
}
