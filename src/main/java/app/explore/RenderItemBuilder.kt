/*
 * Converts per-sample body tracks into list items that carry observable time-lapses. For each item
 * it picks a threshold from the item's category and the visibility mode, asks
 * SolarUtils.computeIntervals for the spans within the altitude and azimuth bounds, and wraps the
 * result with the item's first known coordinates. Stars are gated by their first magnitude and
 * planets always get intervals. Other categories are left out when their rate is below the mode's
 * minimum. Items whose ra or dec list has no non-null value are skipped.
 */
package app.explore

import app.bodies.query.ObjectTypeFilter

/**
 *  Combines [WITSObjectValues] and the algorithm sample times
 *  into a [List] of [WITSObjectObservableTimeLapses]
 *
 */
fun buildRenderItems(items: List<WITSObjectValues>, mode: VisibilityFilter, bounds: WITSParameters, rawData: WITSRawResult): ArrayList<WITSObjectObservableTimeLapses> {
    val renderItems = ArrayList<WITSObjectObservableTimeLapses> ()

    for (item in items) {
        var intervals: ArrayList<TimeLapse>

        val filterType = item.category
        val magnitudes = item.mag
        val alts = item.alt
        val azs = item.az
        val timeStamps = rawData.timestamps
        var shouldCreateTimeLapse = true

        intervals = when (filterType) {
            ObjectTypeFilter.Star -> {
                // Magnitude limit for the filter mode
                val maxMagnitude = when (mode) {
                    VisibilityFilter.VeryVisible -> 4f
                    VisibilityFilter.Visible -> 5f
                    VisibilityFilter.LessVisible -> 20f
                }

                // A star whose first magnitude is missing or fainter than the limit still produces
                // an item, but with an empty interval list. For example, magnitude 4.5 in
                // VeryVisible mode, with its limit of 4, gets no intervals.
                if (magnitudes.firstOrNull() != null && magnitudes.first()!! <= maxMagnitude) {
                    SolarUtils.computeIntervals(
                        bounds.minAlt, bounds.maxAlt, bounds.minAz, bounds.maxAz, // Altitude | azimuth limits
                        maxMagnitude, alts, azs, null,
                        timeStamps
                    )
                } else {
                    arrayListOf()
                }
            }
            ObjectTypeFilter.Planet -> {
                SolarUtils.computeIntervals(
                    bounds.minAlt, bounds.maxAlt, bounds.minAz, bounds.maxAz, // Altitude | azimuth limits
                    bounds.vMagMax, alts, azs, null,
                    timeStamps
                )
            }
            else -> {
                // Minimum rate for the filter mode
                val maxRate = when (mode) {
                    VisibilityFilter.VeryVisible -> 3
                    VisibilityFilter.Visible -> 2
                    VisibilityFilter.LessVisible -> -2
                }

                // Items below the mode's minimum rate are left out of the result, although their
                // intervals are still computed. LessVisible's minimum of -2 lets the default rate
                // of -1 pass.
                if (item.rate < maxRate) {
                    shouldCreateTimeLapse = false
                }

                SolarUtils.computeIntervals(
                    bounds.minAlt, bounds.maxAlt, bounds.minAz, bounds.maxAz, // Altitude | azimuth limits
                    bounds.vMagMax, alts, azs, null,
                    timeStamps
                )

            }
        }

        if (shouldCreateTimeLapse) {
            try {
                // filterNotNull().first() throws when a list has no non-null entry. The catch then
                // skips the item without adding it.
                renderItems.add(
                    WITSObjectObservableTimeLapses(
                        fentavelId = item.fentavelId,
                        name = item.name,
                        objectType = item.objectType,
                        ra = item.ra.filterNotNull().first(),
                        dec = item.dec.filterNotNull().first(),
                        isMessier = item.isMessier,
                        messierId = item.messierId,
                        rate = item.rate,
                        vMag = if (filterType == ObjectTypeFilter.Star) {
                            // 42 stands for an unknown magnitude. It is used for non-stars and for
                            // stars whose first magnitude is missing.
                            item.mag.firstOrNull() ?: 42f
                        } else 42f ,// "unknown" magnitude if data is not a star
                        timeLapses = intervals
                    )
                )
            } catch (e: Exception) {
                item.toString()
            }
        }
    }
    return renderItems
}
