package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * GoTo information.
 */
data class EVGoToInfo(
    /**
     * Indicates the GoTo is active or not.
     */
    var active: Boolean = false,

    /**
     * Horizontal coordinate of the target in the current field of view.
     */
    var targetX: Double = Double.MAX_VALUE,

    /**
     * Vertical coordinate of the target in the current field of view.
     */
    var targetY: Double = Double.MAX_VALUE,

    /**
     * The GoTo type.
     */
    var type: GoToType = GoToType.UNKNOWN,
) {
    /**
     * Keeps this override from being removed or renamed when the code is shrunk.
     */
    @Keep
    override fun toString(): String {
        // An unset target stays at Double.MAX_VALUE and is printed as that number, not as null.
        return Gson().toJson(this)
    }
}
