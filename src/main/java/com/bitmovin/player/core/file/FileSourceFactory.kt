/*
 * Wraps a given file in a new FileSource through a static factory call.
 */
package com.bitmovin.player.core.file

import java.io.File

internal object FileSourceFactory {
    @JvmStatic
    fun create(file: File): FileSource = FileSource(file)
}
