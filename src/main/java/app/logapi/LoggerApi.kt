/*
 * Declares a logger interface with a nested scoped variant, both extending LoggerBase.
 */
package app.logapi

interface LoggerApi : LoggerBase {
    interface ScopedLogger : LoggerBase
}
