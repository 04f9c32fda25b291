@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package device

import app.firmwareupdate.EnvisionUpdateController
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.ShouldUpdateEnvision
import kotlin.uuid.Uuid
import org.koin.core.context.GlobalContext
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import version.UniSoftVersion

/**
 * Every property has a default, so any of them may be absent when decoding.
 */
@Serializable
data class UniDevice constructor(
  val id: Uuid = Uuid.random(),
  val pairing: UniTelescopeDevice? = null,
  val type: DeviceType = DeviceType.ENVISION,
  val status: ConnectionState = ConnectionState.UNKNOWN,
  val connection: UniConnectionType = UniConnectionType.BLUETOOTH,
  var currentJob: UniDeviceJob = UniDeviceJob(),
  val name: String = "Skyview Device",
  val isBusy: Boolean = false,
  var isReady: Boolean = false,
  var isActive: Boolean = false,
  val batteryLevel: Int? = null,
  val lastSeen: Uuid? = null,
  val model: String? = null,
  val serialNumber: String? = null,
  /** Whether the device's Wi-Fi network is secured (serialized as wifiSecured): the add-device sheet then asks for its password. */
  val isOnline: Boolean? = null,
  val jobType: ColumnContentLambda? = null,
  val firmwareVersion: Int? = null,
  val firmwareBuild: String? = null,
  val telescopeId: String? = null,
  val telescopeJob: Instant? = null,
  val telescopeStatus: ErrorRetryLaunch = ErrorRetryLaunch.NONE,
  val envisionStatus: ComponentSwitchMaps = ComponentSwitchMaps.NONE,
  val isCharging: Boolean = false,
  val isTracking: Boolean = false,
  val isConnecting: Boolean = false,
  val signalStrength: Int? = null,
  val address: String? = null,
  val timestamp: UniSoftVersion? = null,
  val location: ULong? = null,
  val latitude: Float? = null,
  val longitude: Float? = null,
  var isSelected: Boolean = false,
  var isRemote: Boolean = false,
  val isVisible: Boolean = true,
  val envisionSyncState: RalbeNiaSyncState = RalbeNiaSyncState(),
  /** The Wi-Fi network (SSID) that the scans paired with this device, if any. */
  val wifiSSID: String? = null,
) {
  /**
   * This runs inside the constructor, so it overrides isReady or isActive passed as false, and
   * copy() of an ENVISION device runs it again.
   */
  init {
    // Envision devices are always treated as ready and active
    if (type == DeviceType.ENVISION) {
      isReady = true
      isActive = true
    }
  }

  /** The BLE peripheral id (serialized as bluetoothPeripheralID), as the device flows name it. */
  val bleUuid: Uuid? get() = lastSeen

  /** True for the binoculars, as the firmware flows ask it. */
  fun isEnvisionDevice(): Boolean = type == DeviceType.ENVISION

  /**
   * A firmware update waits for this device: a release check set [isSelected] (the update flag that home and the alerts read), or
   * the Envision release check's verdict is UpdateForced.
   */
  val needsFirmwareUpdate: Boolean get() = isSelected || firmwareVerdict() == ShouldUpdateEnvision.UpdateForced

  /** An optional firmware update is available for this device (the release check's Update verdict). */
  val hasPendingUpdate: Boolean get() = firmwareVerdict() == ShouldUpdateEnvision.Update

  /** The Envision release check's verdict for this device, kept by EnvisionUpdateController under its peripheral id. */
  private fun firmwareVerdict(): ShouldUpdateEnvision? {
    val id = lastSeen ?: return null
    return GlobalContext.getOrNull()?.getOrNull<EnvisionUpdateController>()?.verdicts?.value?.get(id)?.decision
  }

  /** A copy built through the constructor again, so its init rules apply to a decoded record. */
  fun clone(): UniDevice = copy()

  /**
   * Only seven fields are listed; batteryLevel, location and the rest never appear here.
   * trimIndent strips the literal's shared leading indent.
   */
  override fun toString(): String {
    return """
        UniDevice(
            id: $id,
            type: $type,
            status: $status,
            connection: $connection,
            name: $name,
            currentJob: $currentJob,
            isBusy: $isBusy
        )
        """.trimIndent()
  }
}
