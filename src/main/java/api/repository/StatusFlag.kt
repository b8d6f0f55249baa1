/*
 * Boolean flag with a separate enabled check, a status setter and a status getter.
 */
package api.repository

interface StatusFlag {
    fun isEnabled(): Boolean
    fun setStatus(status: Boolean)
    fun getStatus(): Boolean
}
