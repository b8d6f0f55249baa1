/*
 * Decides whether a license response counts as granted.
 */
package com.bitmovin.player.core.license

internal fun LicenseCallResponse.isGranted(): Boolean {
    // Exact, case-sensitive match; a null status gives false.
    return "granted" == status
}
