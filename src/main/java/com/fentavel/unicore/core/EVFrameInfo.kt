/*
 * Pairs a mutable ready flag with frame metadata, and toString writes both to JSON.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

data class EVFrameInfo(@JvmField var ready: Boolean, @JvmField var metadata: EVFrameMetadata) {
    /**
     * Default for Java callers: not ready, with metadata from EVFrameMetadata's no-argument
     * constructor.
     */
    constructor() : this(false, EVFrameMetadata())

    companion object {
        /** A copy that holds [metadata]. */
        @JvmStatic
        fun withMetadata(info: EVFrameInfo, metadata: EVFrameMetadata): EVFrameInfo = info.copy(metadata = metadata)
    }

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVFrameInfo::class.java).lenient().toJson(this)
}
