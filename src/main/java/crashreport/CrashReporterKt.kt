/*
 * Exposes the crash reporter plugin key on Features and reads an optional stack-trace truncation
 * flag from the config properties, giving null when the flag is absent or not a Boolean.
 */
package crashreport

import app.reporting.CrashReporterConfig
import app.reporting.CrashReporterKey
import app.reporting.Features

val Features.CrashReporter: CrashReporterKey
    get() = CrashReporterPlugin.KEY

val CrashReporterConfig.truncateCrashReporterStackTraces: Boolean?
    get() = properties["crash_reporter_truncate_stack_traces"] as? Boolean
