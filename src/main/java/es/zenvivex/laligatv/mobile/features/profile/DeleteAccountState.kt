/*
 * Closed set of account-deletion states; only Busy carries data, a running flag.
 */
package es.zenvivex.laligatv.mobile.features.profile

sealed class DeleteAccountState {

    class Busy(val running: Boolean) : DeleteAccountState()

    object Idle: DeleteAccountState()
    object Succeeded : DeleteAccountState()
    object Finished : DeleteAccountState()
    object Failed : DeleteAccountState()
}
