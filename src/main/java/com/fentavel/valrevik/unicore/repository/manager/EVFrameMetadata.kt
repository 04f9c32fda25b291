package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import e3.GeoLocation

data class EVFrameMetadata (
    /**
     * The timestamp [milliseconds] of the frame
     */
    @SerializedName("ti")
    var timestamp: Long = 0,
    /**
     * The type of the frame
     * @see FrameType
     */
    @SerializedName("ty")
    var type: FrameType = FrameType.UNKNOWN,
    /** The operation mode of the frame
     * @see PipelineMode
     */
    @SerializedName("pm")
    var pipelineMode: PipelineMode = PipelineMode.UNKNOWN,
    /**
     * The field of view width
     */
    @SerializedName("wi")
    var width: Int = 0,
    /**
     * The field of view height
     */
    @SerializedName("he")
    var height: Int = 0,
    /**
     * The field of view color depth [e.g. 8 or 16]
     */
    @SerializedName("de")
    var depth: Int = 8,
    /**
     * The camera temperature in degree
     */
    @SerializedName("te")
    var temperature: Byte = Byte.MIN_VALUE,
    /**
     * Telescope geolocation information
     *
     * @see GeoLocation
     */
    @SerializedName("ge")
    var geolocation: GeoLocation = GeoLocation(),
    /**
     * Center field of view coordinates
     *
     * @see EVCenterFOV
     */
    @SerializedName("ce")
    var centerFOV: EVCenterFOV = EVCenterFOV(),
    /**
     * The progressive frame number
     */
    @SerializedName("fr")
    var frameNumber: Long = 0,
    /**
     * The dark room area
     *
     * @see EVDarkRoom
     */
    @SerializedName("da")
    var darkRoom: EVDarkRoom = EVDarkRoom(),
    /**
     * The exposure value [msec]
     */
    @SerializedName("ex")
    var exposure: Long = 0,
    /**
     * The gain ID value
     */
    @SerializedName("ga")
    var gain: Int = 0,
    /**
     * The raw frame white balance
     *
     * @see EVWhiteBalance
     */
    @SerializedName("wh")
    var whiteBalance: EVWhiteBalance = EVWhiteBalance(),
    /**
     * Frame use status [true if frame is used, false otherwise]
     */
    @SerializedName("us")
    var used: Boolean = true,
    /**
     * Tracking unique id
     */
    @SerializedName("tuid")
    var trackingUid: Long = 0,
    /**
     * The EV manual number when the activity ended
     */
    @SerializedName("evmanum")
    var evManualNum: Int = Int.MIN_VALUE, //!!any important signal is needed the value was not set
    /**
     * The EV min number when the activity ended
     */
    @SerializedName("evminum")
    var evMinNum: Int = Int.MIN_VALUE, //!!any important signal is needed the value was not set
    /**
     * The running software version
     */
    @SerializedName("evsh")
    var ixranixVersionSH: String = ""
) {
    /**
     * Returns the frame info a Json object
     *
     * @return the frame info as a Json object
     */
    @Keep
    override fun toString(): String {
        // With all defaults the output starts {"ti":0,... and keeps the nested objects under "ge",
        // "ce", "da" and "wh".
        return Gson().toJson(this)
    }
}
