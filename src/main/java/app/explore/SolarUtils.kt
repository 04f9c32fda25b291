/*
 * Computes sky positions and visibility windows for celestial bodies. fetchAll splits body
 * requests into parallel batches whose per-chunk results come from buildSegmentObjects or
 * buildInterpolatedPath, and fetchFiltered turns such a raw result into visibility-filtered render
 * items, also in parallel chunks of 100. Each fan-out launches Dispatchers.Default tasks on
 * GlobalScope and awaits them in launch order, so output order follows chunk order. The numeric
 * half turns a UTC instant into a Julian date, precesses catalogue RA/Dec from the reference epoch
 * to that date, and converts them to altitude and azimuth via local sidereal time.
 * computeIntervals scans time-sampled value series and uses omicronData to find the instants where
 * samples enter or leave the allowed ranges.
 */
package app.explore

import app.bodies.query.BodyDetail
import app.bodies.query.BodyRequest
import app.bodies.query.SkyDradaBexInfo
import app.astronomy.Astronomy
import app.util.Angle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import mivelor.AppContext.crashlyticsOrNull
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

/**
 * Holds no mutable state of its own, so its functions can be called from the concurrent tasks they
 * launch.
 */
object SolarUtils {
    /** The request that fetchAll computes on its own, at its fixed position: the Sun. */
    const val LOCATION_ID = 811219L

    suspend fun fetchAll(
        planetRequests: List<BodyRequest>,
        starRequests: List<BodyRequest>,
        latitude: Angle,
        longitude: Angle,
        options: WITSRequest,
        isOverride: Boolean
    ): WITSRawResult {
        // Planet work and star work run as two independent tasks so that their batches overlap,
        // and both are awaited before the result is built; an exception in either task is rethrown
        // at its await.
        val planetsResultDeferred = GlobalScope.async(Dispatchers.Default) {
            // Every request with LOCATION_ID is kept out of grouping, but find keeps only the
            // first of them, so further requests with that id are dropped rather than
            // interpolated.
            val individualRequests = planetRequests.filter { it.id != LOCATION_ID }
            val locationRequest = planetRequests.find { it.id == LOCATION_ID }
            val individualResultsDeferred = async(Dispatchers.Default) {
                groupAndFetchAsync(options, individualRequests)
            }
            // This branch runs on the current task while the grouped fetch proceeds in its child
            // task, so the two overlap.
            val locationResultDeferred: List<ComputeBodyResult> = if (locationRequest == null) {
                emptyList()
            } else {
                fetchBatchesAsync(options, listOf(locationRequest))
            }
            val individualResult = individualResultsDeferred.await()
            val locationResult = locationResultDeferred
            // The order is grouped planet results, then the LOCATION_ID result; the caller then
            // appends all star results after them.
            val results = ArrayList<ComputeBodyResult>()
            results.addAll(individualResult)
            results.addAll(locationResult)
            results
        }
        val starsResultDeferred = GlobalScope.async(Dispatchers.Default) {
            fetchBatchesAsync(options, starRequests)
        }
        val results = ArrayList<ComputeBodyResult>()
        val planetsResultAwaited = planetsResultDeferred.await()
        results.addAll(planetsResultAwaited)
        val starsResultAwaited = starsResultDeferred.await()
        results.addAll(starsResultAwaited)
        // The result is stamped with options.endMillis, while the individual sample instants
        // travel in timestamps.
        return WITSRawResult(
            timestamp = options.endMillis,
            latitude = latitude,
            longitude = longitude,
            result = results,
            timestamps = options.sampleTimes,
            precise = isOverride
        )
    }

    suspend fun fetchFiltered(
        raw: WITSRawResult,
        dateInNanos: Long,
        options: WITSParameters
    ): WITSInterpretedResult {
        val results = ArrayList<WITSObjectObservableTimeLapses>()
        val vMagMax = options.vMagMax
        // This is an exact float match: only 5, 10 and 20 select their own filters, and any other
        // limit, e.g. 7.5, falls back to VeryVisible.
        val visibilityFilter = when (vMagMax) {
            5F -> VisibilityFilter.VeryVisible
            10F -> VisibilityFilter.Visible
            20F -> VisibilityFilter.LessVisible
            else -> VisibilityFilter.VeryVisible
        }

        // With nothing to interpret, the same metadata is returned with an empty list and no task
        // is launched.
        if (raw.result.isEmpty()) {
            return WITSInterpretedResult(
                timestamp = dateInNanos,
                latitude = raw.latitude,
                longitude = raw.longitude,
                result = results,
                timestamps = raw.timestamps,
                witsParam = options
            )
        }

        // Each chunk of up to 100 results is rendered in its own task; e.g. 230 results make tasks
        // of 100, 100 and 30.
        val chunks = raw.result.chunked(100)
        val futures = chunks.map { chunk ->
            GlobalScope.async(Dispatchers.Default) {
                buildRenderItems(chunk, visibilityFilter, options, raw)
            }
        }
        // Awaiting in list order keeps the output in the order of raw.result even though the tasks
        // may finish in any order.
        for (future in futures) {
            results.addAll(future.await())
        }

        return WITSInterpretedResult(
            timestamp = dateInNanos,
            latitude = raw.latitude,
            longitude = raw.longitude,
            result = results,
            timestamps = raw.timestamps,
            witsParam = options
        )
    }

    // A request with an id of its own is fetched at its fixed position; requests that share their
    // id are interpolated together.
    suspend fun groupAndFetchAsync(
        options: WITSRequest,
        requests: List<BodyRequest>
    ): ArrayList<ComputeBodyResult> {
        val startTime = System.currentTimeMillis()
        val uniqueRequests = ArrayList<ComputeBodyResult>()
        val loadStartTime = System.currentTimeMillis()

        // Buckets requests by id in one pass; the size of a bucket decides whether its id is
        // fetched directly or interpolated.
        val groupedRequests = HashMap<Long, ArrayList<BodyRequest>>()
        val grouping = System.currentTimeMillis()
        for (req in requests) {
            var reqList = groupedRequests[req.id]
            if (reqList == null) {
                reqList = ArrayList()
                groupedRequests[req.id] = reqList
            }
            reqList.add(req)
        }
        val unLoading = System.currentTimeMillis()
        System.currentTimeMillis()
        // Singleton requests keep their input order and come first in the returned list.
        uniqueRequests.addAll(fetchBatchesAsync(options, requests.filter { groupedRequests[it.id]?.size == 1 }))

        // Groups follow HashMap iteration order, not input order, and each group goes whole to one
        // task, so all its members are interpolated together.
        val conflictingGroups = groupedRequests.values.filter { it.size > 1 }
        if (conflictingGroups.isEmpty()) {
            val endTimeNew = System.currentTimeMillis()
            return uniqueRequests
        }

        val chunks = conflictingGroups.chunked(100)
        val futures = chunks.map { chunk ->
            GlobalScope.async(Dispatchers.Default) {
                // Every request in a shared-id group must be a BodyDetail; any other BodyRequest
                // makes this cast throw ClassCastException inside the task, which is rethrown at
                // its await.
                buildInterpolatedPath(chunk.map { group -> group.map { it as BodyDetail } }, options)
            }
        }
        for (future in futures) {
            uniqueRequests.addAll(future.await())
        }

        val endTime = System.currentTimeMillis()
        return uniqueRequests
    }

    suspend fun fetchBatchesAsync(
        options: WITSRequest,
        requests: List<BodyRequest>
    ): ArrayList<ComputeBodyResult> {
        val startTime = System.currentTimeMillis()
        val startTimeNew = System.currentTimeMillis()
        val results = ArrayList<ComputeBodyResult>()

        val splitStartTime = System.currentTimeMillis()
        // Empty input returns at once without launching any task.
        if (requests.isEmpty()) {
            val endTimeNew = System.currentTimeMillis()
            return results
        }

        // Each task handles up to 100 requests; 250 requests give three tasks of 100, 100 and 50,
        // whose results are appended in that order.
        val chunks = requests.chunked(100)
        val futures = chunks.map { chunk ->
            GlobalScope.async(Dispatchers.Default) {
                buildSegmentObjects(chunk, options)
            }
        }
        for (future in futures) {
            results.addAll(future.await())
        }

        val endTime = System.currentTimeMillis()
        return results
    }

    // Julian date of the calendar's instant.
    fun computeSun(calendar: Calendar): Double {
        // Calendar.MONTH is zero-based, so the month terms below use month + 10 and month + 1
        // where a one-based month would use +9 and the month itself.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        // Everything here uses integer division; for 2000-01-01 12:00:00 (month 0), d = 734000 -
        // 7*2000/4 = 730500 and c = 275/9 = 30.
        val d = 367 * year - 7 * (year + (month + 10) / 12) / 4
        val c = 275 * (month + 1) / 9

        // Continuing the example, 30 + 730500 + 1 + 1721013.5 = 2451544.5 at midnight, and the
        // time of day adds 12/24 to give 2451545.0.
        return (second / 3600.0 + (minute / 60.0 + hour)) / 24.0 + (c + d + day + 1721013.5)
    }

    // Linear interpolation between t1 and t2 for a value lying between f1 and f2.
    fun omicronData(f1: Number, f2: Number, t1: Number, t2: Number, value: Number): Number {
        val gamma: Double
        // Equal bounds would divide by zero, so the case is reported to Crashlytics when it is
        // available and the midpoint of t1 and t2 is used. Number == calls equals here, so both
        // values must also share a boxed type to match.
        if (f1 == f2) {
            val e = Throwable("parameters f1 and f2 are equals ($f1)")
            val firebase: FirebaseCrashlytics? = crashlyticsOrNull()
            firebase?.recordException(e)
            gamma = 0.5
        } else {
            // gamma is the fraction of the way from f1 to f2; e.g. f1 = 0.2, f2 = 0.6 and value =
            // 0.3 give 0.25.
            gamma = (value.toDouble() - f1.toDouble()) / (f2.toDouble() - f1.toDouble())
        }

        // A value outside f1..f2 is only reported: the result is still extrapolated beyond t1..t2,
        // not clamped.
        if (gamma !in 0.0..1.0) {
            val e = Throwable("result not between t1 and t2 ($gamma)")
            val firebase: FirebaseCrashlytics? = crashlyticsOrNull()
            firebase?.recordException(e)
        }

        // Equals t1 + gamma * (t2 - t1); with t1 = 1000 and t2 = 2000 the example above returns
        // 1250.0.
        return t2.toDouble() * gamma + (1 - gamma) * t1.toDouble()
    }

    // Time ranges over which the sampled values stay inside all the given limits.
    fun computeIntervals(
        lowerLimit: Angle,
        upperLimit: Angle,
        startAngle: Angle,
        endAngle: Angle,
        maxValue: Float,
        list: ArrayList<Angle?>,
        list1: ArrayList<Angle?>,
        list2: ArrayList<Number?>?,
        list3: ArrayList<Long>
    ): ArrayList<TimeRange> {
        // list3 holds the sample instants, and list, list1 and the optional list2 hold values at
        // the same indices, so each of them must be at least as long as list3. A null in any of
        // them marks that sample as missing.
        val ranges = ArrayList<TimeRange>()
        val startRad = startAngle.radians
        // The list1 window may wrap past 2π: with startAngle 350° (6.109 rad) and endAngle 10°
        // (0.175 rad), the end becomes 6.458 rad and the window is a plain interval.
        val endUnwrapped = if (startAngle.radians > endAngle.radians) endAngle.radians + 6.2831855f else endAngle.radians

        // startTime is the start of the range now open, or null when none is open; the prev flags
        // carry the previous sample's state for each criterion so that transitions can be found.
        var startTime: Long? = null
        var prevValid = false
        var prevInClosedRangeElevation = false
        var prevInCloseDistance = false
        var prevBelowMax = false

        fun hasSample(j: Int) = list[j] != null && list1[j] != null && (list2 == null || list2[j] != null)
        for (i in list3.indices) {
            val currentValid: Boolean
            val currentInClosedRangeElevation: Boolean
            val currentInCloseDistance: Boolean
            val currentBelowMax: Boolean

            if (hasSample(i)) {
                // Values below the window start are raised by 2π to match endUnwrapped; in the
                // example, a sample at 5° (0.087 rad) becomes 6.370 rad and falls inside.
                val elevRad = if (list1[i]!!.radians < startRad) {
                    list1[i]!!.radians + 6.2831855f
                } else {
                    list1[i]!!.radians
                }

                val lim1 = lowerLimit.radians
                val lim2 = upperLimit.radians
                val distRad = list[i]!!.radians
                currentInCloseDistance = distRad in lim1..lim2
                currentInClosedRangeElevation = elevRad in startRad..endUnwrapped

                currentBelowMax = if (list2 != null) {
                    list2[i]!!.toFloat() <= maxValue
                } else {
                    true
                }
                currentValid = currentInCloseDistance && currentInClosedRangeElevation && currentBelowMax
            } else {
                // A missing sample fails every criterion, so a gap always ends an open range.
                currentInCloseDistance = false
                currentBelowMax = false
                currentValid = false
                currentInClosedRangeElevation = false
            }

            // A range can open on the first sample with no interpolation. The transition branch
            // never runs at i == 0, because prevValid starts false and an invalid first sample
            // matches it, so i - 1 below always indexes a real sample.
            if (i == 0 && currentValid) {
                startTime = list3[i]
            } else if (currentValid != prevValid) {
                // Coming out of a gap there is nothing to interpolate against, so the range opens
                // exactly at the first valid sample.
                if (!hasSample(i - 1)) {
                    startTime = list3[i]
                } else if (!hasSample(i)) {
                    val rangeStart = startTime
                    val rangeEnd = list3[i - 1]
                    ranges.add(TimeRange(rangeStart!!, rangeEnd))
                    startTime = null
                } else {
                    // Both neighbours exist here: each criterion that changed state adds its own
                    // crossing time. These are merged with max when entering, since all criteria
                    // must hold, and with min when leaving, since the first to fail ends the
                    // range.
                    val prevT = list3[i - 1]
                    val currT = list3[i]

                    val distA = list[i - 1]!!.radians
                    val distB = list[i]!!.radians
                    var elevA = list1[i - 1]!!.radians
                    var elevB = list1[i]!!.radians

                    // Adds 2π to the smaller angle of the pair when that shortens the gap; e.g.
                    // 6.2 and 0.1 rad become 6.2 and 6.383, a gap of 0.183 rad instead of 6.1.
                    if (elevA < elevB) {
                        if (kotlin.math.abs(elevA - elevB) > kotlin.math.abs(elevA + 6.283185307179586 - elevB)) {
                            elevA += 6.2831855f
                        }
                    } else {
                        if (kotlin.math.abs(elevB - elevA) > kotlin.math.abs(elevB + 6.283185307179586 - elevA)) {
                            elevB += 6.2831855f
                        }
                    }

                    var finalRangeStart: Long? = null
                    // Either limit may be crossed, and when one step jumps across both limits,
                    // both crossing times go into the merge.
                    if (prevInCloseDistance != currentInCloseDistance) {
                        val min = kotlin.math.min(distA, distB)
                        val max = kotlin.math.max(distA, distB)
                        val lim1 = lowerLimit.radians

                        if (min <= lim1 && lim1 <= max) {
                            finalRangeStart = omicronData(distA, distB, prevT, currT, lowerLimit.radians).toLong()
                        }

                        val min2 = kotlin.math.min(distA, distB)
                        val max2 = kotlin.math.max(distA, distB)
                        val lim2 = upperLimit.radians

                        if (min2 <= lim2 && lim2 <= max2) {
                            val tb = omicronData(distA, distB, prevT, currT, upperLimit.radians).toLong()
                            finalRangeStart = if (finalRangeStart == null) {
                                tb
                            } else if (currentValid) {
                                kotlin.math.max(finalRangeStart, tb)
                            } else {
                                kotlin.math.min(finalRangeStart, tb)
                            }
                        }
                    }

                    if (prevInClosedRangeElevation != currentInClosedRangeElevation) {
                        val elevMin = kotlin.math.min(elevA, elevB)
                        val elevMax = kotlin.math.max(elevA, elevB)

                        // The window bound is shifted by ±2π to lie near the unwrapped pair before
                        // testing whether it was crossed between the two samples.
                        val check1 = if (startRad < elevMin) {
                            startRad + 6.2831855f
                        } else if (startRad > elevMax) {
                            startRad - 6.2831855f
                        } else {
                            startRad
                        }

                        if (check1 in elevMin..elevMax) {
                            val ta = omicronData(elevA, elevB, prevT, currT, check1).toLong()
                            finalRangeStart = if (finalRangeStart == null) {
                                ta
                            } else if (currentValid) {
                                kotlin.math.max(finalRangeStart, ta)
                            } else {
                                kotlin.math.min(finalRangeStart, ta)
                            }
                        }

                        val check2 = if (endUnwrapped < elevMin) {
                            endUnwrapped + 6.2831855f
                        } else if (endUnwrapped > elevMax) {
                            endUnwrapped - 6.2831855f
                        } else {
                            endUnwrapped
                        }

                        if (check2 in elevMin..elevMax) {
                            val tb = omicronData(elevA, elevB, prevT, currT, check2).toLong()
                            finalRangeStart = if (finalRangeStart == null) {
                                tb
                            } else if (currentValid) {
                                kotlin.math.max(finalRangeStart, tb)
                            } else {
                                kotlin.math.min(finalRangeStart, tb)
                            }
                        }
                    }

                    if (list2 != null) {
                        val distBefore = list2[i - 1]!!.toFloat()
                        val distAfter = list2[i]!!.toFloat()

                        if (prevBelowMax != currentBelowMax) {
                            // A sample lying exactly at maxValue gives the crossing time directly;
                            // interpolation is used only when neither endpoint equals it.
                            if (distBefore == maxValue) {
                                finalRangeStart = if (finalRangeStart == null) {
                                    prevT
                                } else if (currentValid) {
                                    kotlin.math.max(finalRangeStart, prevT)
                                } else {
                                    kotlin.math.min(finalRangeStart, prevT)
                                }
                            } else if (distAfter == maxValue) {
                                finalRangeStart = if (finalRangeStart == null) {
                                    currT
                                } else if (currentValid) {
                                    kotlin.math.max(finalRangeStart, currT)
                                } else {
                                    kotlin.math.min(finalRangeStart, currT)
                                }
                            } else {
                                val ta = omicronData(
                                    distBefore.toDouble(), distAfter.toDouble(),
                                    prevT.toDouble(), currT.toDouble(), maxValue.toDouble()
                                ).toLong()

                                finalRangeStart = if (finalRangeStart == null) {
                                    ta
                                } else if (currentValid) {
                                    kotlin.math.max(finalRangeStart, ta)
                                } else {
                                    kotlin.math.min(finalRangeStart, ta)
                                }
                            }
                        }
                    }

                    // On entry the merged crossing time opens the range. If no crossing was found
                    // it stays null, and the later exit then records nothing.
                    if (currentValid) {
                        startTime = finalRangeStart
                    } else {
                        if (finalRangeStart == null) {
                            val s1 = lowerLimit.toString()
                            val s2 = upperLimit.toString()
                        }

                        // A range is recorded only when both its start and its exit crossing are
                        // known, and startTime is cleared in either case.
                        val v = startTime
                        val f = finalRangeStart
                        if (v != null && f != null) {
                            ranges.add(TimeRange(v, f))
                        }
                        startTime = null
                    }
                }
            }

            prevBelowMax = currentBelowMax
            prevInClosedRangeElevation = currentInClosedRangeElevation
            prevValid = currentValid
            prevInCloseDistance = currentInCloseDistance
        }

        // A range still open after the last sample is closed at the last instant unless it started
        // exactly there. With an empty list3, startTime stays null and last() is never reached.
        val finalStartTime = startTime
        if (finalStartTime != null && finalStartTime != list3.last()) {
            ranges.add(TimeRange(finalStartTime, list3.last()))
        }

        return ranges
    }

    // Precesses equatorial coordinates from one Julian date to another.
    fun precess(ra: Angle, dec: Angle, fromJd: Double, toJd: Double): Pair<Angle, Angle> {
        val raRad = ra.radians.toDouble()
        val decRad = dec.radians.toDouble()
        val centuries = 36525.0
        // t counts Julian centuries from J2000.0 (JD 2451545.0) to the starting epoch, and dt the
        // centuries to cover; for fromJd = 2451545.0, t = 0 and common reduces to 2306.2181 * dt
        // arcseconds.
        val t = (fromJd - 2451545.0) / centuries
        val dt = (toJd - fromJd) / centuries
        // common is the first-order term shared by zeta and z. The three precession angles are
        // polynomials in arcseconds, converted to radians by / 3600 × π/180.
        val common = (1.39656 * t + 2306.2181 - 0.000139 * t * t) * dt
        val thetaT = 0.000217 * t
        val thetaArcsec = -(thetaT + 0.42665) * dt * dt + (2004.3109 - 0.8533 * t - t * thetaT) * dt -
                0.041833 * dt * dt * dt
        val zeta = (0.017998 * dt * dt * dt + ((0.30188 - 0.000344 * t) * dt * dt + common)) / 3600.0 *
                0.017453292519943295
        val z = (0.018203 * dt * dt * dt + ((6.6e-05 * t + 1.09468) * dt * dt + common)) / 3600.0 *
                0.017453292519943295
        val theta = thetaArcsec / 3600.0 * 0.017453292519943295
        // Rotates the direction vector: yr, xr and zr are the components after applying zeta and
        // theta, and the new right ascension is atan2(yr, xr) + z.
        val raZeta = raRad + zeta
        val yr = kotlin.math.sin(raZeta) * kotlin.math.cos(decRad)
        val xr = kotlin.math.cos(raZeta) * (kotlin.math.cos(decRad) * kotlin.math.cos(theta)) -
                kotlin.math.sin(decRad) * kotlin.math.sin(theta)
        val zr = kotlin.math.sin(decRad) * kotlin.math.cos(theta) +
                kotlin.math.cos(raZeta) * (kotlin.math.cos(decRad) * kotlin.math.sin(theta))
        val newRa = kotlin.math.atan2(yr, xr) + z
        val norTheta = decRad > 0.0 && kotlin.math.abs(decRad - 1.5707963267948966) > 0.08726646259971647
        val sudTheta = decRad < 0.0 && kotlin.math.abs(-1.5707963267948966 - decRad) > 0.08726646259971647
        val nonPolar = norTheta && sudTheta
        // absoluteDeclination is taken from the equatorial component; the sign comes
        // from the input declination on the next step, so 0 stays 0.
        val absoluteDeclination = kotlin.math.acos(kotlin.math.sqrt(xr * xr + yr * yr))
        val angulaire = if (nonPolar) kotlin.math.asin(zr) else absoluteDeclination
        val newDec = kotlin.math.sign(decRad) * angulaire
        if (raRad.isNaN() || decRad.isNaN() || zeta.isNaN() || z.isNaN() || theta.isNaN() || yr.isNaN() || xr.isNaN() || zr.isNaN() || newRa.isNaN() || newDec.isNaN()) {
        }
        // atan2 plus z lies roughly in -π..π, so adding 360 before % keeps the degrees in 0..360;
        // e.g. -0.5 rad = -28.65° becomes 331.35°.
        val raDegrees = (Math.toDegrees(newRa) + 360.0) % 360.0
        val raNormalized = Angle(raDegrees.toFloat())
        // Declination is converted back to degrees with a Float π, because Angle is built from
        // degrees here.
        val decNormalized = Angle(newDec.toFloat() * 180 / 3.1415927f)
        return Pair(raNormalized, decNormalized)
    }

    /**
     * Converts catalogue RA/Dec to altitude and azimuth for an observer at timeInMillis; the same
     * instant yields both the local sidereal time and the Julian date that precession targets.
     */
    fun horizontalPosition(ra: Angle, dec: Angle, latitude: Angle, longitude: Angle, timeInMillis: Long): SkyDradaBexInfo {
        // A UTC calendar makes the fields read by computeSun universal time, so the Julian date
        // and the sidereal time describe the same instant.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = timeInMillis
        val skyRa = localSiderealTime(calendar, longitude)
        val jd = computeSun(calendar)
        // Catalogue coordinates are moved from the epoch in WITSRequest.epochJulianDate (J2000) to the
        // observation date.
        val decep = precess(ra, dec, WITSRequest.epochJulianDate, jd)
        val newRa = decep.first
        val newDec = decep.second
        // angleAlt is the hour angle H, the local sidereal time minus the precessed right
        // ascension.
        val angleAlt = (skyRa.radians - newRa.radians).toDouble()
        // XAlt is cos H, YAlt is sin of latitude and ZAlt is cos of latitude, so XN is
        // sin(altitude) = cos φ cos δ cos H + sin δ sin φ.
        val XAlt = kotlin.math.cos(angleAlt).toFloat()
        val YAlt = kotlin.math.sin(latitude.radians.toDouble()).toFloat()
        val ZAlt = kotlin.math.cos(latitude.radians.toDouble()).toFloat()
        val decRad = newDec.radians.toDouble()
        val XN = ZAlt * kotlin.math.cos(decRad).toFloat() * XAlt + kotlin.math.sin(decRad).toFloat() * YAlt
        // Azimuth is atan2(-sin H, tan δ cos φ - sin φ cos H), measured from north through east;
        // the mixed Float and Double conversions round the intermediate values to Float.
        val XNEoZ = kotlin.math.atan2(
            -kotlin.math.sin(angleAlt).toFloat().toDouble(),
            (kotlin.math.tan(decRad).toFloat() * ZAlt - YAlt * XAlt).toDouble()
        ).toFloat()
        // atan2 returns values in -π..π; negative results gain 2π, e.g. -0.5 rad becomes 5.783
        // rad, so the azimuth lies in 0..360°.
        val correctedXNEoZ = if (XNEoZ < 0f) XNEoZ + 6.2831855f else XNEoZ
        val alt = Angle(kotlin.math.asin(XN.toDouble()).toFloat() * 180F / kotlin.math.PI.toFloat())
        val az = Angle(correctedXNEoZ * 180F / kotlin.math.PI.toFloat())
        return SkyDradaBexInfo(alt, az)
    }

    /** Local sidereal time at [longitude] (east positive) for the calendar's instant. */
    fun localSiderealTime(calendar: Calendar, longitude: Angle): Angle =
        Angle(Astronomy.localSiderealTime(longitude.value.toDouble(), calendar.timeInMillis / 1000L).toFloat())
}
