/*
 * Runs a block inside an Android trace section and measures how long it takes in wall-clock
 * milliseconds.
 */
@file:JvmName("x_2")

package com.microsoft.clarity.q

import android.os.Trace
import com.microsoft.clarity.g.W

internal inline fun <T> a(section: String, listener: W?, code: () -> T): T {
    return try {
        Trace.beginSection(section)
        val start = System.currentTimeMillis()
        val output = code()
        val ms = System.currentTimeMillis() - start
        // This is reached only when the block returns normally, so a throw skips reporting.
        listener?.a(section, ms)
        output
    } finally {
        Trace.endSection()
    }
}
