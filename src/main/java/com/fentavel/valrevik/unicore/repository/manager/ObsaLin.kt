package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import model.GeoLocation
import model.StarRecord

/**
 * The class that will hold the information that the scope keeps internally about itself.
 */
data class ObsaLin(
    /**
     * The current connection status.
     */
    var connectionStatus: EVConnectionManager.ConnectionStatus = EVConnectionManager.ConnectionStatus.NOT_CONFIGURED,

    /**
     * Indicates if the scope is enabled.
     */
    var enabled: Boolean = false,

    /**
     * The master host name.
     */
    var masterHostName: String = "Unknown",

    /**
     * The last system state.
     */
    var systemState: EVSystemState = EVSystemState(),
    /**
     * The last visual state.
     */
    var visualState: EVVisualState = EVVisualState(),
    /**
     * The last sequence number.
     */
    var sequence: Int = -1,
    /**
     * The last update time.
     */
    var lastUpdate: Long = -1,
    /**
     * The pipeline mode.
     */
    var pipelineMode: PipelineMode = PipelineMode.UNKNOWN,
    /**
     * Last geolocation.
     */
    @SerializedName("ge") var geolocation: GeoLocation = GeoLocation(),
    /**
     * Last timestamp.
     */
    @SerializedName("ti") var timestamp: Long = 0,
    /**
     * The horizontal coordinate of the point being targeted in the current field of view.
     */
    var offsetX: Double = Double.MAX_VALUE,
    /**
     * The vertical coordinate of the point being targeted in the current field of view.
     */
    var offsetY: Double = Double.MAX_VALUE,
    /**
     * Information about the AFD algorithm.
     */
    var afdInfo: EVAFDInfo = EVAFDInfo(),
    /**
     * Information about the GoTo algorithm.
     */
    var goToInfo: EVGoToInfo? = null,
    /**
     * Last object focused.
     */
    var currentObject: StarRecord? = null,
    /**
     * The product identifier.
     */
    var productID: String = "",
    /**
     * The scope SSID.
     */
    var evSSID: String = "",
    /**
     * The major version of the software.
     */
    var majorVersion: Int = 0,
    /**
     * The minor version of the software.
     */
    var minorVersion: Int = Int.MIN_VALUE,
    /**
     * The build number of the software.
     */
    var buildNumber: Int = Int.MIN_VALUE,
    /**
     * The ValreVik software version.
     */
    var ixranixVersionSH: String = "",
    /**
     * The logic version.
     */
    var evLogicVersion: LogicVersion = LogicVersion.UNKNOWN,
    /**
     * The software environment used.
     */
    var ixraNixEnvironment: SoftEnvironment = SoftEnvironment.Unknown,
    /**
     * True once the scope is ready.
     */
    var ready: Boolean = false,
    /**
     * True when the scope is busy.
     */
    var busy: Boolean = false,
    /**
     * True when the calibration has been done.
     */
    var calibrated: Boolean = false,
    /**
     * The current observation session's index.
     */
    var sessionIndex: Int = 0,
    /**
     * The scope's reported battery state.
     */
    var batteryState: BatteryState = BatteryState.UNKNOWN,
    /**
     * The current scope battery level.
     */
    var batteryLevel: Int = -1,
    /**
     * True when the scope is in session.
     */
    var inSession: Boolean = false,
    /**
     * The last event the scope has issued.
     */
    var lastEvent: String = "",
    /**
     * The list of current objects.
     */
    var listCurrentFentavelObject: ArrayList<StarRecord> = ArrayList(),
    /**
     * The scale of the current image
     */
    var scale: Float = 1.0f,
    /**
     * The filesink timer.
     */
    var filesinkTimer: EVTimer = EVTimer(),
    /**
     * The pipeline timer.
     */
    var pipelineTimer: EVTimer = EVTimer(),
    /**
     * Whether the filesink is enabled.
     */
    var filesinkEnabled: Boolean = false,
    /**
     * Whether the pipeline is active.
     */
    var pipelineActive: Boolean = false,

    /**
     * The batch version of the scope.
     */
    var batchVersion: String = "",

    /**
     * A flag indicating if the session was started for replay.
     */
    var replayMode: Boolean = false
) {
    /**
     * A handy boolean that gives the connection status between the mobile application and the scope.
     * This is just a proxy to the connection status.
     */
    val isConnected: Boolean
        get() {
            // Only CONNECTED counts, so every other status, including the NOT_CONFIGURED default,
            // gives false. This property has no backing field, so it is left out of the JSON.
            return connectionStatus == EVConnectionManager.ConnectionStatus.CONNECTED
        }

    // A new Gson instance with default settings is created on every call.
    @Keep
    override fun toString(): String {
        // Nested states, timers and the object list are written out recursively. A null goToInfo
        // or currentObject is left out, because Gson skips nulls by default. The geolocation and
        // timestamp fields appear under the keys "ge" and "ti". A NaN or infinite offset or scale
        // makes Gson throw instead of returning text.
        return Gson().toJson(this)
    }
}
