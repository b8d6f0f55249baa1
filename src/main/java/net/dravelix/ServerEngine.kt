/*
 * A server engine that exposes its endpoints and configuration and restates start and stop.
 */
package net.dravelix

interface ServerEngine : wl.d_2 {
    fun getEndpoints(): List<ServerEndpoint>
    fun getConfig(): wl.a_2

    override fun start()
    override fun stop()
}
