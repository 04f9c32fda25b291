package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.GsonBuilder

/**
 * Class holding the center FOV coordinates (used in metadata)
 *
 */
data class EVCenterFOV(
        var ra: Double = Double.NaN,
        var dec: Double = Double.NaN
) {
    /**
     * Returns the center FOV a Json object
     *
     * @return the center FOV data as a Json object
     */
    @Keep
    override fun toString(): String {
        // ra and dec default to NaN until real coordinates are set.
        return GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(this)
    }
}
