/*
 * Lazily builds one instance and rebuilds it when argPredicate reports a changed argument.
 */
package com.salesforce.android.smi.common.internal.util

open class SingletonHolder<T, A>(private val creator: (A) -> T, private val destroyer: ((T) -> Unit)? = null, private val argPredicate: (A?, A?) -> Boolean = { last, new -> last != null && last != new }) {

    @Volatile
    private var value: T? = null

    @Volatile
    private var argument: A? = null

    private var pendingCreator: ((A) -> T)? = creator

    // argument is left as it is, so the next getInstance still compares against the old value.
    fun clear(): SingletonHolder<T, A> = synchronized(this) {
        value?.let { destroyer?.invoke(it) }
        value = null
        pendingCreator = creator
        this
    }

    // clear and createIfAbsent re-enter this same monitor, which JVM locks allow.
    fun getInstance(arg: A): T = synchronized(this) {
        argument.let {
            if (argPredicate(it, arg)) {
                clear()
            }
            createIfAbsent(arg)
        }
    }

    // The volatile read skips locking once the instance is built. The argument is not compared
    // here, so a different arg still gets the existing instance.
    fun createIfAbsent(arg: A): T = value ?: synchronized(this) {
        value ?: pendingCreator!!(arg).apply {
            value = this
            argument = arg
            pendingCreator = null
        }
    }
}
