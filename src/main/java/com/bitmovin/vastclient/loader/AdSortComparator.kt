/*
 * Orders ads by ascending sequence, with a null sequence sorting first.
 */
package com.bitmovin.vastclient.loader

import vast.model.VastAd

class AdSortComparator : Comparator<VastAd> {

    override fun compare(a: VastAd, b: VastAd): Int {
        return compareValues(a.sequence, b.sequence)
    }
}
