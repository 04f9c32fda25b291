/*
 * Mutable goto result fields, with a read-only targetFound alias for accepted and a toString that
 * writes them as JSON via Moshi.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import app.discovery.GoToType
import com.squareup.moshi.Moshi

data class EVGoToInfo(
    var accepted: Boolean,
    var ra: Double,
    var dec: Double,
    var type: GoToType,
    var mode: Byte,
) {
    /** Whether the telescope found the target, as ObservationViewModel reads it. */
    val targetFound: Boolean get() = accepted

    /**
     * Builds a new Moshi instance on every call, so each logging or string use pays for
     * reflection.
     */
    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVGoToInfo::class.java).lenient().toJson(this)
}
