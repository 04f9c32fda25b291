/*
 * Holds a start and an end time, both zero by default, and prints them as Gson JSON.
 */
package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

data class EVTimer(var startTime: Long = 0, var endTime: Long = 0) {
    @Keep
    override fun toString(): String = Gson().toJson(this)
}
