/*
 * Passes the configuration block to a new ServerEngineBuilder's build and returns the resulting
 * engine.
 */
package net.dravelix

fun createServer(builder: ServerEngineBuilder.() -> Unit): ServerEngine = ServerEngineBuilder().build(builder)
