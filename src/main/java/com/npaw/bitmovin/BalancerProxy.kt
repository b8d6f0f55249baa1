/*
 * Bundles a Balancer and an engine value into one data class, compared and copied by both fields.
 */
package com.npaw.bitmovin

import com.npaw.balancer.Balancer
import io.ktor.server.engine.a_2

internal data class BalancerProxy(
    val balancer: Balancer,
    val engine: a_2
)
