package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * The defaults describe an empty result: nothing detected, both distances at Double.MAX_VALUE and
 * timestamp -1.
 */
data class EVAFDInfo(
    var isDetected: Boolean = false,
    var minDistance: Double =  Double.MAX_VALUE,
    var maxDistance: Double =  Double.MAX_VALUE,
    var starDetectedMap: ArrayList<EVStarDetected> = ArrayList(),
    var timestamp: Long = -1
) {
    /**
     * Returns the AFD data ans a Json object
     *
     * @return the AFD data as a Json object
     */
    @Keep
    override fun toString(): String {
        // A new Gson is built on each call. Field names in the JSON follow the Kotlin property
        // names.
        return Gson().toJson(this)
    }
}
