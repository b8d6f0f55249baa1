package coroutines

import app.coroutines.m0_2
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Extension form of m0_2.b(). The receiver itself is never used.
 */
fun m0_2.IOBridge(): CoroutineDispatcher {
    return m0_2.b()
}
