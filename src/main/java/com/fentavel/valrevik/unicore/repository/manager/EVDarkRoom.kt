package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * Class holding the dark room area (used in metadata)
 *
 */
data class EVDarkRoom(
        var left: Float = 0f,
        var top: Float = 0f,
        var width: Float = 0f,
        var height: Float = 0f,
        var gainRed: Float = 0f,
        var gainGreen: Float = 0f,
        var gainBlue: Float = 0f
) {
    /**
     * Returns the dark room a Json object
     *
     * @return the dark room data as a Json object
     */
    @Keep
    override fun toString(): String {
        // By default the area has zero size at the origin and all three gains are 0.
        return Gson().toJson(this)
    }
}
