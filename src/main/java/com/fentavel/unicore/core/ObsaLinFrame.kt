package com.fentavel.unicore.core

import Z3.x

import a4.e

import androidx.annotation.Keep

import k.b

data class ObsaLinFrame(
    val frameInfo: EVFrameInfo,
    val imageProcessingState: EVImageProcessingState,
    val ispImageProcessingState: EVISPImageProcessingState
) {
    /**
     * Int.MIN_VALUE marks the processing states as not yet set.
     */
    constructor() : this(
        EVFrameInfo(),
        EVImageProcessingState(Int.MIN_VALUE),
        EVISPImageProcessingState(Int.MIN_VALUE)
    )

    @Keep
    override fun toString(): String {
        val x1 = x(0)
        return b.d(x1, x1)
            .b(ObsaLinFrame::class.java, e.a, null)
            .d(this)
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
