package app.logutil

import ks.a_2
import ks.b_2

/**
 * Call sites pass only a name; the lookup itself happens in b_2.getLogger.
 */
fun logger(name: String): a_2 = b_2.getLogger(name)
