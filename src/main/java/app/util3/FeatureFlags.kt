/*
 * Holds a companion feature check that returns true unconditionally.
 */
package app.util3

class FeatureFlags {

    companion object {
        // Always enabled
        fun isEnabled(): Boolean = true
    }
}
