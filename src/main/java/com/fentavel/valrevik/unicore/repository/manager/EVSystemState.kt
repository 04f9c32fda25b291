/*
 * Holds a bit mask of status flags and reads single bits as Boolean properties. The default
 * Long.MIN_VALUE marks an unset mask, and every isFlagN check then returns false. toString renders
 * the state as Gson JSON.
 */
package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

data class EVSystemState(var flags: Long = Long.MIN_VALUE) {
    /**
     * True only when bit 32 is set and bit 16 is clear. For example, flags = 32 gives true, but
     * flags = 48 gives false.
     */
    val isFlags: Boolean get() = !isFlag16 && isFlag32
    /**
     * Each check tests one bit, so flags = 4097 makes this and isFlag1 true and the rest false.
     */
    val isFlag4096: Boolean get() = flags != Long.MIN_VALUE && (flags and 4096L) == 4096L
    val isFlag16: Boolean get() = flags != Long.MIN_VALUE && (flags and 16L) == 16L
    val isFlag32768: Boolean get() = flags != Long.MIN_VALUE && (flags and 32768L) == 32768L
    val isFlag512: Boolean get() = flags != Long.MIN_VALUE && (flags and 512L) == 512L
    val isFlag1: Boolean get() = flags != Long.MIN_VALUE && (flags and 1L) == 1L
    val isFlag256: Boolean get() = flags != Long.MIN_VALUE && (flags and 256L) == 256L
    val isFlag4: Boolean get() = flags != Long.MIN_VALUE && (flags and 4L) == 4L
    val isFlag8: Boolean get() = flags != Long.MIN_VALUE && (flags and 8L) == 8L
    val isFlag64: Boolean get() = flags != Long.MIN_VALUE && (flags and 64L) == 64L
    val isFlag8192: Boolean get() = flags != Long.MIN_VALUE && (flags and 8192L) == 8192L
    val isFlag2: Boolean get() = flags != Long.MIN_VALUE && (flags and 2L) == 2L
    val isFlag32: Boolean get() = flags != Long.MIN_VALUE && (flags and 32L) == 32L

    @Keep
    override fun toString(): String = Gson().toJson(this)
}
