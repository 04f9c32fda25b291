package com.fentavel.unicore.core

import app.discovery.BatteryState
import app.discovery.BuildChannel
import app.discovery.ConnectionState
import app.discovery.EVMode
import app.discovery.GeoStatus
import app.discovery.TelescopeModel
import app.discovery.TelescopeModelColor
import app.discovery.ViewMode

import app.telescope.protocol.DeviceConfiguration

import com.squareup.moshi.Json
import androidx.annotation.Keep
import com.squareup.moshi.Moshi

import app.geometry.Vector3
import app.status.SessionStatusWrapper

/**
 * Defaults such as -1, Int.MIN_VALUE and Double.MAX_VALUE lie outside real readings and must be
 * tested for before a field is used. The default systemState makes every EVSystemState bit check
 * return false, so a fresh state is never usable. Equality covers every constructor property,
 * including the mutable ones.
 */
data class ObsaLin(
    var connectionStatus: ConnectionState = ConnectionState.NOT_CONFIGURED,
    var enabled: Boolean = false,
    var ready: Boolean = false,
    var masterHostName: String = "Unknown",
    val systemState: EVSystemState = EVSystemState(Long.MIN_VALUE),
    val visualState: EVVisualState = EVVisualState(Int.MIN_VALUE),
    var stateCode: Int = -1,
    var timestamp: Long = -1L,
    var pipelineMode: ViewMode = ViewMode.UNKNOWN,

    @Json(name = "ge")
    var geolocation: Vector3 = Vector3(),

    @Json(name = "ti")
    var timeInfo: Long = 0L,
    var latitude: Double = Double.MAX_VALUE,
    var longitude: Double = Double.MAX_VALUE,
    val afdInfo: EVAFDInfo = EVAFDInfo(false, Double.MAX_VALUE, Double.MAX_VALUE, ArrayList(), -1L),
    var goToInfo: EVGoToInfo? = null,
    var pendingId: Long? = null,
    var productID: String = "",
    var evSSID: String = "",
    // The channel of the telescope's Wi-Fi access point (system info), under the name that the
    // Wi-Fi settings read it.
    var firmwareSize: Int = 0,
    var sequence: Int = 0,
    var active: Boolean = false,
    var rank: Int = Int.MIN_VALUE,
    var revision: Int = Int.MIN_VALUE,
    var revisionMinor: Int = Int.MIN_VALUE,
    var ixranixVersionSH: String = "",
    var ixranixLogicVersion: GeoStatus = GeoStatus.UNKNOWN,
    var ixraNixEnvironment: BuildChannel = BuildChannel.Unknown,
    var ixraNixType: EVMode = EVMode.Unknown,
    var detected: Boolean = false,
    var errorCode: Int = 0,
    var message: String? = null,
    var retryCount: Int = 0,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var elapsedTime: Long = 0L,
    var batteryState: BatteryState = BatteryState.UNKNOWN,
    var batteryLevel: Int = -1,
    var charging: Boolean = false,
    val lastEvent: String = "",
    var zoom: Float = 1.0f,
    val filesinkTimer: EVTimer = EVTimer(),
    val pipelineTimer: EVTimer = EVTimer(),
    var paused: Boolean = false,
    var locked: Boolean = false,
    var telescopeModel: TelescopeModel = TelescopeModel.NOT_CHECKED,
    var telescopeModelColor: TelescopeModelColor = TelescopeModelColor.NOT_CHECKED,
    var batchVersion: String = "",
    var verified: Boolean = false,
    var calibrated: Boolean = false,
    var currentFocusPosition: EVFocusPosition = EVFocusPosition(0, 0),
    @Transient var configuration: DeviceConfiguration? = null,
    var ixranixMinDowngradeVersion: EVMinDowngradeVersion = EVMinDowngradeVersion(
        major = 3,
        minor = 0
    ),
    var systemInfo: SessionStatusWrapper = SessionStatusWrapper(null),
    // The frame centre when the last AFD ended (NaN until then), and whether an AFD is running.
    var ra: Double = Double.NaN,
    var dec: Double = Double.NaN,
    var afdRunning: Boolean = false
) {
    val isConnected: Boolean
        get() = connectionStatus == ConnectionState.CONNECTED

    // The names most callers read productID, ixranixVersionSH and ixranixMinDowngradeVersion under.
    val productId: String
        get() = productID

    val evSsid: String
        get() = evSSID

    val ixranixVersionSh: String
        get() = ixranixVersionSH

    val minDowngradeVersion: EVMinDowngradeVersion
        get() = ixranixMinDowngradeVersion

    // The names that ObservationViewModel reads the state under: the system state bits, the
    // pipeline mode, the master flag ("user_isMaster"), the target lock, the logic version, the
    // firmware type, the tracked object, the EV session (pipeline timer), the science window
    // (filesink timer) and the visual state (detection bits).
    val status: EVSystemState get() = systemState
    val mode: ViewMode get() = pipelineMode
    val isOperator: Boolean get() = enabled
    val isBlocked: Boolean get() = locked
    val geoStatus: GeoStatus get() = ixranixLogicVersion
    // As the science mission reads the logic version and the telescope model (scopeInfo()).
    val version: GeoStatus get() = ixranixLogicVersion
    val instrument: TelescopeModel get() = telescopeModel
    val evMode: EVMode get() = ixraNixType
    val objectId: Long? get() = pendingId
    val evSession: EVTimer get() = pipelineTimer
    val scienceWindow: EVTimer get() = filesinkTimer
    val detection: EVVisualState get() = visualState
    fun isReady(): Boolean = ready
    // As PhotoViewModel and StateEmitter read the mode, and ScopeViewModel the site.
    @JvmName("pipelineModeOf") fun getPipelineMode(): ViewMode = pipelineMode
    val position: app.geo.LatLng2 get() = app.geo.LatLng2(latitude, longitude)

    // The state message carries no field for these two: the target counts as a catalog object
    // and a found target as centred.
    @Transient var isManualTarget: Boolean = false
    @Transient val options: GoToOptions = GoToOptions()

    // Needs bit 32, or bits 2 and 1 together with ixranixLogicVersion at V2_4 or later in enum
    // order. Bits 8, 16 and 256 must all be clear and the state not paused. Example: mask 35
    // (32+2+1) is usable, 40 (32+8) is not, and mask 3 needs V2_4.
    val isUsable: Boolean
        get() = (systemState.hasBit32() || (systemState.hasBit2() && systemState.hasBit1() && ixranixLogicVersion.compareTo(GeoStatus.V2_4) >= 0)) &&
                !systemState.hasBit8() &&
                !systemState.hasBit16() &&
                !systemState.hasBit256() &&
                !paused

    @Keep
    override fun toString(): String {
        return Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(ObsaLin::class.java).lenient().toJson(this)
    }

    companion object {
        // A set bit in mask keeps the matching field of the given state instead of the argument
        @JvmStatic
        fun copyWith(
            state: ObsaLin,
            systemState: EVSystemState?,
            visualState: EVVisualState?,
            afdInfo: EVAFDInfo?,
            goToInfo: EVGoToInfo?,
            mask: Int
        ): ObsaLin {
            // A clear bit takes the argument, so a null systemState, visualState or afdInfo with
            // its bit clear throws NullPointerException. goToInfo may be null and then clears the
            // field. Fields not listed, and kept objects, are shared with the given state, not
            // duplicated.
            return state.copy(
                systemState = if ((mask and 0x10) != 0) state.systemState else systemState!!,
                visualState = if ((mask and 0x20) != 0) state.visualState else visualState!!,
                afdInfo = if ((mask and 0x2000) != 0) state.afdInfo else afdInfo!!,
                goToInfo = if ((mask and 0x4000) != 0) state.goToInfo else goToInfo
            )
        }
    }
}
