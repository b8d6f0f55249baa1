/*
 * Decides whether an app update is required by numerically comparing dotted major.minor.micro
 * version strings; isUpdateRequired combines two isOlderThan comparisons, and a comparison that
 * fails counts as not older.
 */
package app.version

import androidx.annotation.VisibleForTesting
import app.config4.ConfigStore
import logging.ErrorLogger

class AppVersionChecker(@VisibleForTesting val currentVersion: String) {

    fun isOlderThan(currentVersion: String, minimalVersion: String?): Boolean {
        try {
            var minimalMajor: Int
            // Minor and micro parts missing from the minimal version count as -1
            var minimalMinor = -1
            var minimalMicro = -1
            val currentVersions = currentVersion.split(Regex("\\.")).toTypedArray()
            val minimalVersions = minimalVersion!!.split(Regex("\\.")).toTypedArray()
            val currentMajor = Integer.parseInt(currentVersions[0])
            val currentMinor = Integer.parseInt(currentVersions[1])
            val currentMicro = Integer.parseInt(currentVersions[2])
            minimalMajor = Integer.parseInt(minimalVersions[0])
            if (minimalVersions.size > 1) minimalMinor = Integer.parseInt(minimalVersions[1])
            if (minimalVersions.size > 2) minimalMicro = Integer.parseInt(minimalVersions[2])
            // For example, 2.3.1 against 2.4 gives true because 3 < 4, but against 2 gives false,
            // since minor 3 is not below -1.
            if (currentMajor < minimalMajor) return true
            else if (currentMajor == minimalMajor) {
                if (currentMinor < minimalMinor) return true
                else if (currentMinor == minimalMinor && currentMicro < minimalMicro) return true
            }
            return false
        } catch (e: Throwable) {
            // A null minimum, a non-numeric part, or a current version with fewer than three parts
            // ends up here and yields false.
            ErrorLogger.logException(e)
            return false
        }
    }

    /**
     * A null or empty minVersion returns false without checking ConfigStore.minimalApiVersion;
     * otherwise either comparison alone can require the update.
     */
    fun isUpdateRequired(minVersion: String?): Boolean {
        // Both checks always run
        return if (minVersion.isNullOrEmpty()) false else isOlderThan(
            currentVersion,
            minVersion
        ) or isOlderThan("1.0.0", ConfigStore.minimalApiVersion)
    }

    companion object {}
}
