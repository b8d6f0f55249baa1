/*
 * Skips null directions, and logs any exception from navigate instead of passing it on.
 */
package app.ui

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import logging.ErrorLogger

fun NavController.navigateSafely(directions: NavDirections?) {
    directions?.also {
        try {
            navigate(it)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }
}
