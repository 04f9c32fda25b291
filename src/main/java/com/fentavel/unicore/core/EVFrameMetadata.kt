package com.fentavel.unicore.core

import androidx.annotation.Keep
import app.discovery.FrameType
import app.discovery.ViewMode
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import app.geometry.Vector3

data class EVFrameMetadata(
    @Json(name = "ti") var timestamp: Long, // int64
    @Json(name = "ty") var type: FrameType,
    @Json(name = "pm") var pipelineMode: ViewMode,
    @Json(name = "wi") var width: Int,
    @Json(name = "he") var height: Int,
    @Json(name = "de") var depth: Int,
    @Json(name = "te") var telescope: Byte, // Telescope Model
    @Json(name = "ge") @JvmField var geolocation: Vector3,
    @Json(name = "ce") @JvmField val centerFOV: EVCenterFOV,
    @Json(name = "fr") var frameId: Long,
    @Json(name = "da") @JvmField val darkRoom: EVDarkRoom,
    @Json(name = "ex") var exposure: Long,
    @Json(name = "ga") var gain: Int,
    @Json(name = "wh") @JvmField val whiteBalance: EVWhiteBalance,
    @Json(name = "us") var usable: Boolean,
    @Json(name = "tuid") var trackingUid: Long,
    @Json(name = "evmanum") var evManufacturerNum: Int,
    @Json(name = "evminum") var evMinorNum: Int,
    @Json(name = "evfinum") var evFirmwareNum: Int,
    @Json(name = "evsh") var ixranixVersionSH: String, // SOFTWARE VERSION
    @Json(name = "pu") var puByte: Byte, // PUBYTE
    @Json(name = "stag") var scienceTag: String, // Science Tag
) {
    /**
     * Defaults are depth 8, white balance 1f and 1f, and usable true. The three ev numbers use
     * Int.MIN_VALUE as the unset value instead of 0.
     */
    constructor() : this(
        0,
        FrameType.UNKNOWN,
        ViewMode.UNKNOWN,
        0,
        0,
        8,
        0,
        Vector3(),
        EVCenterFOV(Double.NaN, Double.NaN),
        0L,
        EVDarkRoom(0f, 0f, 0f, 0f, 0f, 0f, 0f),
        0L,
        0,
        EVWhiteBalance(1f, 1f),
        true,
        0L,
        Int.MIN_VALUE,
        Int.MIN_VALUE,
        Int.MIN_VALUE,
        "",
        0,
        "",
    )

    // The names ObservationViewModel reads the mode and exposure under. The frame message that the
    // link decodes carries no stacked-frame count: -1 stands for none known.
    val mode: ViewMode get() = pipelineMode
    val exposureTime: Long get() = exposure
    @Transient var stackedFrames: Long = -1L

    companion object {
        /** A copy with another timestamp, as PhotoViewModel dates a demo unit's picture. */
        fun EVFrameMetadata.withOverrides(timestamp: Long): EVFrameMetadata = copy(timestamp = timestamp)

        /**
         * A copy with the given geolocation, centre, dark room and white balance, and the given
         * timestamp; a set bit of [mask] keeps the field of [metadata] instead, in the order of the
         * constructor (bit 0 the timestamp, 7 the geolocation, 8 the centre, 10 the dark room, 13
         * the white balance).
         */
        @JvmStatic
        fun withOverrides(metadata: EVFrameMetadata, timestamp: Long, geolocation: Vector3, centerFOV: EVCenterFOV,
                          darkRoom: EVDarkRoom, whiteBalance: EVWhiteBalance, mask: Int): EVFrameMetadata {
            fun keep(bit: Int) = (mask and (1 shl bit)) != 0
            return metadata.copy(
                timestamp = if (keep(0)) metadata.timestamp else timestamp,
                geolocation = if (keep(7)) metadata.geolocation else geolocation,
                centerFOV = if (keep(8)) metadata.centerFOV else centerFOV,
                darkRoom = if (keep(10)) metadata.darkRoom else darkRoom,
                whiteBalance = if (keep(13)) metadata.whiteBalance else whiteBalance,
            )
        }
    }

    @Keep
    override fun toString(): String = Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVFrameMetadata::class.java).lenient().toJson(this)
}
