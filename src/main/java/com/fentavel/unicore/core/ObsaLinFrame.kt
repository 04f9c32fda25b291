package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class ObsaLinFrame(
    @JvmField val frameInfo: EVFrameInfo,
    @JvmField val imageProcessingState: EVImageProcessingState,
    @JvmField val ispImageProcessingState: EVISPImageProcessingState
) {
    /**
     * Int.MIN_VALUE marks the processing states as not yet set.
     */
    constructor() : this(
        EVFrameInfo(),
        EVImageProcessingState(Int.MIN_VALUE),
        EVISPImageProcessingState(Int.MIN_VALUE)
    )

    /** The frame info under the name the frame update reads it by. */
    val frame: EVFrameInfo get() = frameInfo

    /** The ISP state under the name ObservationViewModel reads it by. */
    val ispState: EVISPImageProcessingState get() = ispImageProcessingState

    /** The frame info under the name the science mission reads its metadata by. */
    val scienceInfo: EVFrameInfo get() = frameInfo

    @Keep
    override fun toString(): String {
        return Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(ObsaLinFrame::class.java).lenient().toJson(this)
    }

    companion object {
        @JvmStatic
        fun create(
            frameInfo: EVFrameInfo,
            imageProcessingState: EVImageProcessingState,
            ispImageProcessingState: EVISPImageProcessingState
        ): ObsaLinFrame {
            return ObsaLinFrame(frameInfo, imageProcessingState, ispImageProcessingState)
        }

        @JvmStatic
        fun copyFrame(frame: ObsaLinFrame): ObsaLinFrame {
            // The new frame equals the given one and shares its three component objects, so
            // changes to a component show through both frames.
            return create(
                frame.frameInfo,
                frame.imageProcessingState,
                frame.ispImageProcessingState
            )
        }
    }
}
