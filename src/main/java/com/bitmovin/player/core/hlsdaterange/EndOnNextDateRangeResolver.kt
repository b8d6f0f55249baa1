package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class EndOnNextDateRangeResolver : DateRangeResolver {
    /**
     * Derives the duration of date ranges that set `END-ON-NEXT=YES` from the start of the next
     * date range with the same `CLASS`.
     */
    override fun resolveEndOnNext(metadata: List<DateRangeMetadata>): List<DateRangeMetadata> {
        return metadata.mapIndexed { index, item ->
            if (item.endOnNext) {
                // coerceAtMost keeps the sublist start in range for the last item, which yields an
                // empty search. Only items after this one are searched.
                val nextItem =
                    metadata.subList((index + 1).coerceAtMost(metadata.size), metadata.size)
                        .firstOrNull { it.classLabel == item.classLabel }
                // For example, starts at 10 and 25 with the same class give a duration of 15.
                // Without a later match, the duration is left unchanged.
                if (nextItem != null) {
                    item.copy(
                        duration = nextItem.startDate - item.startDate,
                    )
                } else {
                    item
                }
            } else {
                item
            }
        }
    }
}
