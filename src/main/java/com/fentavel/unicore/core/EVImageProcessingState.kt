package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

/**
 * The mask is kept as a raw Int with no bit helpers, unlike the ISP state.
 */
data class EVImageProcessingState(@JvmField var stateMask: Int) {
    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVImageProcessingState::class.java).lenient().toJson(this)
}
