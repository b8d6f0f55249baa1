/*
 * Wraps an OkHttp WebSocket with a bounded reconnect loop and a timeout per connection. open must
 * run first to build the client, request and timer. connect then starts a socket whose listener
 * updates the connected flag and forwards events to MessageListener. A successful handshake starts
 * the timer, which closes the socket and reports Timeout when it expires. finishOrRetry chooses
 * between reconnecting and reporting completion based on retryCount.
 */
package app.websocket

import android.os.CountDownTimer
import app.config4.ConfigStore
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebSocketError
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.TimeUnit

class WebSocketClient {
    lateinit var messageListener: MessageListener
    private var connected: Boolean = false
    private lateinit var client: OkHttpClient
    private lateinit var mWebSocket: WebSocket
    private lateinit var request: Request
    private var timer: CountDownTimer? = null
    private var retryCount: Int = 0

    companion object {
        /**
         * The value is read once, when the companion is initialised, so later values of
         * ConfigStore.cacheTimeout do not reach new timers.
         */
        private val TIMEOUT_MILLIS: Long = ConfigStore.cacheTimeout

        fun getTimeoutMillis() = TIMEOUT_MILLIS
    }

    fun close() {
        // connected is not cleared here. It becomes false only when OkHttp later calls onClosed.
        if (connected) {
            mWebSocket.close(1000, "Internal closure, not error")
            if (timer != null) timer!!.cancel()
        }
    }

    fun connect() {
        // Each new socket counts as one attempt. When a socket is already connected, it is closed
        // and the flag is cleared first, so the call from finishOrRetry back into connect opens a
        // fresh socket.
        if (!connected) {
            client.newWebSocket(request, createListener())
            retryCount++
        } else {
            close()
            connected = false
            finishOrRetry(
                isTimeout = false,
                isPurchaseComplete = false
            )
        }
    }

    private fun createListener(): WebSocketListener {
        return object : WebSocketListener() {
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                connected = false
                // Code 1000 is the code close() sends, so closures started by this client do not
                // reach the listener.
                if (code != 1000) {
                    messageListener.onClosed()
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                connected = false
                messageListener.onError(MbWebSocketError.NetworkError)
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                mWebSocket = webSocket
                // 101 is the Switching Protocols status of a completed WebSocket handshake. Any
                // other code is reported as ConnectionFailed.
                connected = (response.code == 101)

                if (!connected) {
                    messageListener.onError(MbWebSocketError.ConnectionFailed)
                } else {
                    messageListener.onOpen()
                    if (timer != null) {
                        timer!!.start()
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                messageListener.onMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                messageListener.onMessage(bytes.utf8())
            }
        }
    }

    // Reconnects while fewer than three attempts were made; the attempt after that reports completion once.
    fun finishOrRetry(isTimeout: Boolean, isPurchaseComplete: Boolean) {
        // Trace: the first connect leaves retryCount at 1 and two retries raise it to 3. The next
        // call bumps it to 4 and reports completion, and later calls do nothing. A completed
        // purchase is reported at once, whatever the count.
        if (isPurchaseComplete) {
            messageListener.onComplete(isTimeout)
        }else {
            when {
                retryCount < 3 -> connect()
                retryCount == 3 -> {
                    retryCount++
                    messageListener.onComplete(isTimeout)
                }
            }
        }

    }

    fun send(text: String){
        // Text sent while disconnected is dropped without notice.
        if (connected){
            mWebSocket.send(text)
        }
    }

    fun open(url: String, messageListener: MessageListener) {
        this.client = OkHttpClient.Builder()
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()

        this.request = Request.Builder().url(url).build()

        // The timer ticks every second, but only onFinish acts. It is started in onOpen, so time
        // counts from a successful handshake.
        this.timer = object : CountDownTimer(getTimeoutMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                close()
                messageListener.onError(MbWebSocketError.Timeout)
            }
        }
        this.messageListener = messageListener
    }
}
