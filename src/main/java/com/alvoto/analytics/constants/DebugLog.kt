package com.alvoto.analytics.constants

/**
 * Each level carries an Int in logType; the two shown are 0 and 1.
 */
enum class DebugLog(val logType: Int) {
    NONE(0), //showing no logs
    VERBOSE(1), //showing all logs
}
