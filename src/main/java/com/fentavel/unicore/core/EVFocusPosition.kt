/*
 * Immutable current and saved step counts as Shorts, so each holds -32768 to 32767; toString
 * writes them as JSON through Moshi.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVFocusPosition(val currentSteps: Short, val savedSteps: Short) {
    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVFocusPosition::class.java).lenient().toJson(this)
}
