package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * Class holding single frame information to be used by the repository
 */
data class EVFrameInfo(
    /** The frame index */
    var index: Int = 0,
    /** True if the frame is the key frame */
    var keyFrame: Boolean = false,
    /** The frame metadata */
    var metadata: EVFrameMetadata = EVFrameMetadata()
) {
    /**
     * Returns the frame info a Json object
     *
     * @return the frame info as a Json object
     */
    @Keep
    override fun toString(): String {
        // The nested metadata is serialized with its short keys, for example "ti" and "ty", so
        // this JSON shows those keys rather than the property names.
        return Gson().toJson(this)
    }
}
