/*
 * Integer action codes that hitService compares against to choose GET, POST or PUT.
 */
package com.alvoto.analytics

interface RequestMethods {
    companion object {
        const val GET = 0
        const val POST = 1
        const val PUT = 2
    }
}
