package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

/**
 * The mask is kept as a raw Int with no bit helpers, unlike the ISP state.
 */
data class EVImageProcessingState(@JvmField var stateMask: Int) {
    /** The mask, as VisionViewModel reads the stabilized bits (6 and 7). */
    val flags: Int get() = stateMask

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVImageProcessingState::class.java).lenient().toJson(this)
}
