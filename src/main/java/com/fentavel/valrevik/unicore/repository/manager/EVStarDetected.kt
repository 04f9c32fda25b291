package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * Information about the star center detected in the scope's camera.
 */
data class EVStarDetected(
    /**
     * The timestamp of the detection.
     */
    var detectionTime: Long = -1,
    /**
     * The horizontal position of the star.
     */
    var xPos: Int = -1,
    /**
     * The vertical position of the star.
     */
    var yPos: Int = -1,
) {
    @Keep
    override fun toString(): String {
        // A star that was never detected prints its -1 defaults for the time and both positions,
        // not null.
        return Gson().toJson(this)
    }
}
