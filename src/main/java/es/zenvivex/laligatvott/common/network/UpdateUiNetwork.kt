package es.zenvivex.laligatvott.common.network

import android.content.Context
import connection.ConnectionStatusHolder
import connection.DialogCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the connection-lost message in step with the connection state: losing the connection
 * starts the message's wait, getting it back cancels the wait and hides the message.
 */
object UpdateUiNetwork {
    fun execute(
        scope: CoroutineScope,
        context: Context,
        connectivityStatusHolder: ConnectionStatusHolder,
        connectionLostSnackbar: DialogCallbacks
    ): Job = scope.launch {
        connectivityStatusHolder.connectionState.collect { connected ->
            if (connected) {
                connectionLostSnackbar.onCancel()
                connectionLostSnackbar.dismiss()
            } else connectionLostSnackbar.onConfirm()
        }
    }
}
