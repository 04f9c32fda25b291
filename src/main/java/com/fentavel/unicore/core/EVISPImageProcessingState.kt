package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVISPImageProcessingState(@JvmField var stateMask: Int) {
    // Int.MIN_VALUE is treated as no state; otherwise checks bit 0x8 of the mask.
    fun isFlag8Set(): Boolean {
        val mask = stateMask
        if (mask == Int.MIN_VALUE) {
            return false
        }
        // Only bit 0x8 counts. For example, 12 (0b1100) gives true, while 4 or 7 gives false.
        return (mask and 8) == 8
    }

    /** The mask and the active bit (8), as ObservationViewModel reads them. */
    val flags: Int get() = stateMask

    fun isActive(): Boolean = isFlag8Set()

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVISPImageProcessingState::class.java).lenient().toJson(this)
}
