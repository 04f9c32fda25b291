package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

/**
 * Major/minor version pair; ObsaLin starts it at 3.0 until a real value is assigned.
 */
data class EVMinDowngradeVersion(
    val major: Int,
    val minor: Int
) {
    @Keep
    override fun toString(): String {
        return Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVMinDowngradeVersion::class.java).lenient().toJson(this)
    }
}
