/*
 * Maps an integer index to a value on demand. Most indices yield a kotlinx.serialization
 * serializer for device, time, identifier, catalog or map types, while the highest indices instead
 * present home sheets through AppPresentationCoordinator. Each call builds its result afresh, so
 * nothing is cached between invocations. Callers receive Any? and must cast to the serializer type
 * they expect for the index they passed.
 */
package device

import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.data.geo.InstrumentType
import app.models.protocols.CatalogItemCategory
import mivelor.AppContext
import poi.POIType
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.UuidSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

@OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
class SerializerProvider(private val index: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (index) {
            // A contextual serializer looks for a serializer registered for the class in the
            // format's serializers module and uses the given one only as a fallback. The nullable
            // fallback is cast unchecked, which passes at runtime because of type erasure, so null
            // values can still be handled.
            0 -> ContextualSerializer(
                Uuid::class,
                UuidSerializer.nullable as KSerializer<Uuid>,
                arrayOf(),
            )
            1 -> WiFiMode.serializer()
            2 -> ContextualSerializer(
                Instant::class,
                InstantSerializer.nullable as KSerializer<Instant>,
                arrayOf(),
            )
            3 -> TelescopeStatus.serializer()
            4 -> EnvisionStatus.serializer()
            // Enum serializers built this way take their descriptor name from serialName, not from
            // the Kotlin class, so the encoded names stay as written here regardless of the enum's
            // class name.
            5 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceConnectionStatus",
                values = ConnectionState.values(),
            )
            // JobType is also covered by index 8: this branch uses the type's own serializer(),
            // while 8 builds an enum serializer with an explicit name. The same pairing holds for
            // WiFiMode (1, 21), TelescopeStatus (3, 20), EnvisionStatus (4, 10), DeviceModel (16,
            // 18) and ModelColor (17, 19).
            6 -> JobType.serializer()
            // Unlike indices 2 and 11 to 15, this Instant fallback is not nullable.
            7 -> ContextualSerializer(
                Instant::class,
                InstantSerializer,
                arrayOf(),
            )
            8 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceJobType",
                values = JobType.values(),
            )
            9 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceType",
                values = DeviceType.values(),
            )
            10 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.RalbeNiaStatus",
                values = EnvisionStatus.values(),
            )
            // These five indices share one nullable Instant contextual serializer.
            11, 12, 13, 14, 15 -> ContextualSerializer(
                Instant::class,
                InstantSerializer.nullable as KSerializer<Instant>,
                arrayOf(),
            )
            16 -> DeviceModel.serializer()
            17 -> ModelColor.serializer()
            18 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeModel",
                values = DeviceModel.values(),
            )
            19 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeModelColor",
                values = ModelColor.values(),
            )
            20 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeStatus",
                values = TelescopeStatus.values(),
            )
            21 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.device.UniWiFiMode",
                values = WiFiMode.values(),
            )
            22 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.models.terrestrial.POIType",
                values = POIType.values(),
            )
            // Maps String keys to String values; decoding yields a LinkedHashMap, so entry order
            // from the input is kept.
            23 -> LinkedHashMapSerializer(StringSerializer, StringSerializer)
            24 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.uniModulesAndroid.uniModels.protocols.CatalogItemCategory",
                values = CatalogItemCategory.values(),
            )
            25 -> InstrumentType.serializer()
            // Indices 26 and 27 return Unit and have no effect.
            26 -> Unit
            27 -> Unit
            28 -> {
                // Shows the firmware update sheet; the value of this branch is whatever
                // presentHomeSheet returns.
                AppPresentationCoordinator.presentHomeSheet(ActiveSheet.FirmwareUpdate)
            }
            else -> {
                // Every other index resolves DevicesStateStore from the Koin container and reads
                // the current flow values once. With no main device, it asks the user to add one.
                // With a main device and at least one connected device, it offers device
                // selection. With a main device but none connected, it does nothing. The if has no
                // else, so this branch yields Unit.
                val devicesStateStore = AppContext.getKoin().get<DevicesStateStore>()
                if (devicesStateStore.mainDeviceFlow.value == null) {
                    AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice)
                } else if (devicesStateStore.connectedDevicesFlow.value.isNotEmpty()) {
                    AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
                }
            }
        }
    }
}
