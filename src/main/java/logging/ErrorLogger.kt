package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger: writes to logcat and hands every entry to the planted trees
 * (e.g. app.logging.CrashlyticsTree). Reached as ErrorLogger, or through its aliases
 * instance / logInstance / LogInstance / logger / Logger.
 */
object ErrorLogger {

    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
    }

    private const val DEFAULT_TAG = "LaLiga"
    private val trees = CopyOnWriteArrayList<Tree>()
    private val explicitTag = ThreadLocal<String?>()

    val instance: ErrorLogger get() = this
    val logInstance: ErrorLogger get() = this
    @get:JvmName("logInstanceUpper") val LogInstance: ErrorLogger get() = this
    val logger: ErrorLogger get() = this
    @get:JvmName("loggerUpper") val Logger: ErrorLogger get() = this

    fun plant(tree: Tree) {
        trees.add(tree)
    }

    /** Tags the next entry written from this thread. */
    fun tag(tag: String): ErrorLogger {
        explicitTag.set(tag)
        return this
    }

    private fun write(priority: Int, message: String?, t: Throwable?) {
        val tag = explicitTag.get() ?: DEFAULT_TAG
        explicitTag.remove()
        val text = message ?: t?.toString() ?: ""
        if (t != null) Log.println(priority, tag, text + "\n" + Log.getStackTraceString(t))
        else Log.println(priority, tag, text)
        trees.forEach { it.log(priority, tag, text, t) }
    }

    fun d(message: String) = write(Log.DEBUG, message, null)
    fun d(t: Throwable) = write(Log.DEBUG, null, t)
    fun info(message: String) = write(Log.INFO, message, null)
    fun write(message: String) = write(Log.DEBUG, message, null)
    fun log(message: String) = write(Log.DEBUG, message, null)
    fun log(t: Throwable) = write(Log.ERROR, null, t)
    fun logMessage(message: String) = write(Log.INFO, message, null)
    fun warn(message: String) = write(Log.WARN, message, null)
    fun warning(message: String) = write(Log.WARN, message, null)
    fun error(message: String, vararg args: Any?) =
        write(Log.ERROR, if (args.isEmpty()) message else String.format(message, *args), null)
    fun error(t: Throwable) = write(Log.ERROR, null, t)
    fun logError(message: String) = write(Log.ERROR, message, null)
    fun logError(t: Throwable) = write(Log.ERROR, null, t)
    fun logException(t: Throwable) = write(Log.ERROR, null, t)
}
