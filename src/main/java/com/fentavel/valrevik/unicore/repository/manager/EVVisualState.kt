/*
 * Holds one level, which defaults to Int.MIN_VALUE when unset, and prints it as Gson JSON.
 */
package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

data class EVVisualState(var level: Int = Int.MIN_VALUE) {
    @Keep
    override fun toString(): String = Gson().toJson(this)
}
