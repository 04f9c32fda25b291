/*
 * Mutable ra and dec Doubles; toString builds a reflective Moshi adapter on every call and returns
 * the fields as JSON.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVCenterFOV(@JvmField var ra: Double, @JvmField var dec: Double) {
    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVCenterFOV::class.java).lenient().toJson(this)
}
