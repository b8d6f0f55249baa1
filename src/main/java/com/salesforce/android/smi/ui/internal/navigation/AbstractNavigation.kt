/*
 * Base for chat navigation: subclasses supply doNavigate. This class skips navigations to the
 * route already shown, records the route being left, and logs each destination change the
 * NavController reports. navigateDebounced sends requests through a leading Throttle launched on
 * the given scope, and the throttle then calls navigate.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavController
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.internal.util.Throttle
import kotlinx.coroutines.CoroutineScope
import java.util.logging.Level
import java.util.logging.Logger

@StabilityInferred(parameters = 0)
internal abstract class AbstractNavigation(
    protected val navController: NavController,
    private val coroutineScope: CoroutineScope,
    debounceInterval: Long
) {

    /**
     * Int overload that widens the interval to Long and delegates to the primary constructor.
     */
    constructor(
        navController: NavController,
        coroutineScope: CoroutineScope,
        debounceInterval: Int
    ): this(navController, coroutineScope, debounceInterval.toLong())

    private val tag = this.javaClass.name
    val logger: Logger = Logger.getLogger(tag)
    /**
     * Set only by navigate before doNavigate, and null until the first real navigation.
     */
    private var previousRoute: String? = null
    protected fun currentRoute(): String? = navController.currentDestination?.route

    /**
     * Each destination the throttle lets through goes to navigate, and the block always reports
     * success.
     */
    private val throttle: Throttle<ChatFeedDestination, Unit> = Throttle.leading(debounceInterval) {
        navigate(it)
        Result.Success(Unit)
    }

    init {
        // Registered at construction, so changes made outside navigate are logged too.
        navController.addOnDestinationChangedListener { _, _, _ ->
            logger.log(Level.INFO, "Navigated to: ${currentRoute()} from: ${previousRoute}")
        }
    }

    open fun navigateDebounced(destination: ChatFeedDestination) {
        throttle.launch(coroutineScope, destination)
    }

    fun navigate(destination: ChatFeedDestination) {
        // Routes are compared as strings, so a matching path never reaches doNavigate.
        if (destination.toDestinationPath == currentRoute()) {
            logger.log(Level.INFO, "Skipping navigation, current and destination match")
        } else {
            logger.log(
                Level.INFO, "Navigating to: ${destination.toDestinationPath} from: ${currentRoute()}"
            )
            // Captured before doNavigate so the listener's log shows the route being left.
            previousRoute = currentRoute()
            doNavigate(destination)
        }
    }

    abstract fun doNavigate(destination: ChatFeedDestination)
}
