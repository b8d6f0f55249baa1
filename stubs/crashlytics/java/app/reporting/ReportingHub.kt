// Stand-in for the Firebase entry object the crash reporter hangs off (Firebase Crashlytics, served only from
// Google's Maven repository).
package app.reporting

object ReportingHub
