package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Extension form of Dispatchers.IO. The receiver itself is never used.
 */
fun Dispatchers.IOBridge(): CoroutineDispatcher {
    return Dispatchers.IO
}
