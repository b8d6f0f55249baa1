/*
 * Loads the sqlcipher native library into the process when called.
 */
package app.database

object SqlCipherLoader {
    fun loadNativeLibrary() {
        System.loadLibrary("sqlcipher")
    }
}
