/*
 * Pairs a frame's info with its image processing state, each a new instance by default, and prints
 * both nested in one Gson JSON object.
 */
package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

data class ObsaLinFrame(
    var frameInfo: EVFrameInfo = EVFrameInfo(),
    var imageProcessingState: EVImageProcessingState = EVImageProcessingState()
) {
    @Keep
    override fun toString(): String = Gson().toJson(this)
}
