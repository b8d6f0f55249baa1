// The crash-report stand-in (app.crashreport.AnalyticsLogger) under the name purchase/report/PurchaseReporter uses.
package ads.analytics

typealias AnalyticsLogger = app.crashreport.AnalyticsLogger
