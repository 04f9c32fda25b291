package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVAFDInfo(var status: Boolean, var currentRa: Double, var currentDec: Double, var starDetectedMap: MutableList<EVStarDetected>, val frameSeqID: Long) {
    /** Whether the star detection is on (status), as the goto verdict reads it. */
    val enabled: Boolean get() = status

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVAFDInfo::class.java).lenient().toJson(this)
}
