package net.dravelix

open class Endpoint(override val type: ConnectorType = ConnectorType.HTTP) : ServerEndpoint {
    override var host: String = "0.0.0.0"
    override var port: Int = 80

    override fun toString(): String = "${type.name} $host:$port"
}
