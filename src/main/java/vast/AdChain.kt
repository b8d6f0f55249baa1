package vast

import vast.model.VastAd

/**
 * An ad together with its ancestors.
 */
class AdChain(
    val ad: VastAd,
    val ancestors: List<*> = emptyList<Any?>()
)
