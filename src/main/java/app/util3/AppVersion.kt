/*
 * Process-wide mutable holder for the app's version code and name. Both keep their initial values
 * until some code assigns them.
 */
package app.util3

object AppVersion {
    var versionCode: Int = 0
    var versionName: String = ""
}
