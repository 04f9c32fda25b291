/*
 * Seven mutable Float tuning values, with a Java-static duplicate and a Moshi JSON toString.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVDarkRoom(var gamma: Float, var contrast: Float, var brightness: Float, var saturation: Float, var percentile: Float, var whitepoint: Float, var blackpoint: Float) {
    companion object {
        /**
         * copy is shallow, but every field is a Float, so later edits to either object never reach
         * the other.
         */
        @JvmStatic
        fun duplicate(darkRoom: EVDarkRoom): EVDarkRoom = darkRoom.copy()
    }

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVDarkRoom::class.java).lenient().toJson(this)
}
