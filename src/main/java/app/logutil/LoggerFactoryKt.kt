package app.logutil

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Call sites pass only a name; the lookup itself happens in LoggerFactory.getLogger.
 */
fun logger(name: String): Logger = LoggerFactory.getLogger(name)
