/*
 * Holds a red gain and a blue gain, both 1 by default, and prints them as Gson JSON.
 */
package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

data class EVWhiteBalance(var redGain: Float = 1f, var blueGain: Float = 1f) {
    @Keep
    override fun toString(): String = Gson().toJson(this)
}
