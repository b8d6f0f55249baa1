/*
 * Callback contract reporting a panel id for the latest frame and error-message strings.
 */
package com.sellatix.library.interfaces

interface SellatixDataListener {
    fun updateLatestFrameStatus(panelId: String?)
    fun sellatixErrorMessage(errorMessage: String?)
}
