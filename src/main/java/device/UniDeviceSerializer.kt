// Accesso ai serializzatori interni di kotlinx.serialization, come nel codice generato dal plugin
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package device

import dates.DateValue
import ids.DeviceId
import ids.SdkInfoProvider
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.ULongSerializer
import version.UniSoftVersion
import version.UniSoftVersionSerializer

/**
 * Serializzatore di UniDevice: tutti i 35 campi sono opzionali e vengono scritti
 * solo se diversi dal valore predefinito (o se il formato richiede i predefiniti).
 */
object UniDeviceSerializer : GeneratedSerializer<UniDevice> {

    /**
     * Describes the object as 35 elements, each marked optional. Element indices follow the order
     * of the addElement calls, starting at 0. serialize, deserialize and childSerializers all use
     * these same numbers. Passing this object as the generated serializer lets the descriptor ask
     * childSerializers for each element's serializer. Reordering or renaming elements changes the
     * positions and keys that formats write and read.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavel.uniModulesAndroid.uniModels.models.device.UniDevice", this, 35
    ).apply {
        // Passing true marks the element optional. A format that checks isElementOptional will
        // then accept input without this key, and deserialize fills the field from the bitmasks
        // instead.
        addElement("id", true)
        addElement("uniTelescope", true)
        addElement("type", true)
        addElement("status", true)
        addElement("connection", true)
        addElement("currentJob", true)
        addElement("name", true)
        addElement("isBusy", true)
        addElement("isOperator", true)
        addElement("hasOperatorVerdict", true)
        addElement("batteryLevel", true)
        addElement("bluetoothPeripheralID", true)
        addElement("wifiSSID", true)
        addElement("wifiPassword", true)
        addElement("wifiSecured", true)
        addElement("wifiMode", true)
        addElement("wifiChannel", true)
        addElement("productID", true)
        addElement("telescopeModel", true)
        addElement("lastConnectionDate", true)
        addElement("telescopeStatus", true)
        addElement("envisionStatus", true)
        addElement("isCharging", true)
        addElement("isTracking", true)
        addElement("isMoving", true)
        addElement("diskSpacePercent", true)
        addElement("firmwareVersion", true)
        addElement("softwareVersion", true)
        addElement("targetObjectID", true)
        addElement("currentAltitude", true)
        addElement("currentAzimut", true)
        addElement("requireFirmwareUpdate", true)
        addElement("requireFirmwareUpdateNonMandatory", true)
        addElement("isAutoConnectEnabled", true)
        // This is the last element, index 34, and it is the 35 that the descriptor constructor
        // above expects. A new field must be appended here and added to serialize, deserialize and
        // childSerializers at the same index. Its presence bit would also need a place in
        // bitMask1, which uses bits 0 to 2 so far.
        addElement("envisionSyncState", true)
    }

    /**
     * Writes one structure, testing each element in index order. An element is written when the
     * format asks for defaults, or when the value differs from the default this method assumes.
     * Since shouldEncodeElementDefault is checked first, the value comparison runs only when
     * defaults are not requested.
     */
    override fun serialize(encoder: Encoder, value: UniDevice) {
        val composite = encoder.beginStructure(descriptor)
        // The lazy serializers are indexed by element number. Only entries 0, 2, 3, 4, 11, 15, 19,
        // 20 and 21 are read here; the other elements use serializers named directly. Each entry
        // is resolved through value at the call that needs it.
        val serializers = UniDevice.lazySerializers

        // Encode tutti i campi normalmente
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != SdkInfoProvider.createDeviceId()) {
            // The id is compared with the result of a new SdkInfoProvider.createDeviceId() call.
            // Because of the short-circuit above, that call happens on every serialize where the
            // format does not request defaults, and only then.
            composite.encodeSerializableElement(descriptor, 0, serializers[0].value, value.id)
        }
        // uniTelescope treats null as its default, so any non-null telescope is written. When
        // defaults are requested, a null is passed to encodeNullableSerializableElement, which
        // writes it as null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.uniTelescope != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, UniTelescopeDeviceSerializer, value.uniTelescope)
        }
        // Element 2 is left out when the type is DeviceType.ENVISION. In the same way, element 3
        // is skipped for ConnectionState.UNKNOWN and element 4 for UniConnectionType.BLUETOOTH.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.type != DeviceType.ENVISION) {
            composite.encodeSerializableElement(descriptor, 2, serializers[2].value, value.type)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.status != ConnectionState.UNKNOWN) {
            composite.encodeSerializableElement(descriptor, 3, serializers[3].value, value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.connection != UniConnectionType.BLUETOOTH) {
            composite.encodeSerializableElement(descriptor, 4, serializers[4].value, value.connection)
        }
        // The default test relies on UniDeviceJob equality with a freshly built instance. The same
        // holds for RalbeNiaSyncState at element 34.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.currentJob != UniDeviceJob()) {
            // Whether element 5 is skipped depends on UniDeviceJob equality, and a new
            // UniDeviceJob is built for that check on each call. This element is not nullable, so
            // the non-null encodeSerializableElement is used.
            composite.encodeSerializableElement(descriptor, 5, UniDeviceJobSerializer, value.currentJob)
        }
        // The default name is the literal "Acme Device", and only an exact, case-sensitive match
        // is skipped. An empty string or "acme device" differs from it, so either one is written.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.name != "Acme Device") {
            composite.encodeStringElement(descriptor, 6, value.name)
        }
        // Plain Boolean elements treat false as the default. With defaults off, isBusy = true is
        // written and isBusy = false is left out. Elements 8, 9, 22, 23, 24, 31 and 32 follow the
        // same rule.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.isBusy) {
            composite.encodeBooleanElement(descriptor, 7, value.isBusy)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.isOperator) {
            composite.encodeBooleanElement(descriptor, 8, value.isOperator)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.hasOperatorVerdict) {
            composite.encodeBooleanElement(descriptor, 9, value.hasOperatorVerdict)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.batteryLevel != null) {
            // batteryLevel counts only null as its default, so a level of 0 is still written.
            // Elements 16 and 25 work the same way through IntSerializer.
            composite.encodeNullableSerializableElement(descriptor, 10, IntSerializer, value.batteryLevel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.bluetoothPeripheralID != null) {
            // bluetoothPeripheralID is a nullable DeviceId encoded with lazy entry 11. That entry
            // is separate from entry 0, which element 0 uses for the non-null id.
            composite.encodeNullableSerializableElement(descriptor, 11, serializers[11].value, value.bluetoothPeripheralID)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.wifiSSID != null) {
            composite.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.wifiSSID)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.wifiPassword != null) {
            composite.encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.wifiPassword)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 14) || value.wifiSecured != null) {
            composite.encodeNullableSerializableElement(descriptor, 14, BooleanSerializer, value.wifiSecured)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 15) || value.wifiMode != null) {
            // wifiMode uses lazy entry 15. Like every other nullable element here, it is left out
            // only when null.
            composite.encodeNullableSerializableElement(descriptor, 15, serializers[15].value, value.wifiMode)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 16) || value.wifiChannel != null) {
            composite.encodeNullableSerializableElement(descriptor, 16, IntSerializer, value.wifiChannel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 17) || value.productID != null) {
            composite.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.productID)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 18) || value.telescopeModel != null) {
            composite.encodeNullableSerializableElement(descriptor, 18, StringSerializer, value.telescopeModel)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 19) || value.lastConnectionDate != null) {
            // lastConnectionDate is encoded with lazy entry 19, and deserialize reads it back as a
            // DateValue. A null date is skipped unless the format requests defaults.
            composite.encodeNullableSerializableElement(descriptor, 19, serializers[19].value, value.lastConnectionDate)
        }
        // Element 20 is skipped for ButtonReason.NONE and element 21 for ComponentSwitchMaps.NONE.
        // Both are non-null elements, so encodeSerializableElement is used.
        if (composite.shouldEncodeElementDefault(descriptor, 20) || value.telescopeStatus != ButtonReason.NONE) {
            composite.encodeSerializableElement(descriptor, 20, serializers[20].value, value.telescopeStatus)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 21) || value.envisionStatus != ComponentSwitchMaps.NONE) {
            composite.encodeSerializableElement(descriptor, 21, serializers[21].value, value.envisionStatus)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 22) || value.isCharging) {
            composite.encodeBooleanElement(descriptor, 22, value.isCharging)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 23) || value.isTracking) {
            composite.encodeBooleanElement(descriptor, 23, value.isTracking)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 24) || value.isMoving) {
            composite.encodeBooleanElement(descriptor, 24, value.isMoving)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 25) || value.diskSpacePercent != null) {
            composite.encodeNullableSerializableElement(descriptor, 25, IntSerializer, value.diskSpacePercent)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 26) || value.firmwareVersion != null) {
            composite.encodeNullableSerializableElement(descriptor, 26, StringSerializer, value.firmwareVersion)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 27) || value.softwareVersion != null) {
            // softwareVersion uses the UniSoftVersionSerializer object directly rather than a lazy
            // entry. deserialize and childSerializers do the same at index 27.
            composite.encodeNullableSerializableElement(descriptor, 27, UniSoftVersionSerializer, value.softwareVersion)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 28) || value.targetObjectID != null) {
            // targetObjectID is an unsigned ULong, encoded with ULongSerializer. A value of 0uL is
            // still written, because only null is treated as its default.
            composite.encodeNullableSerializableElement(descriptor, 28, ULongSerializer, value.targetObjectID)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 29) || value.currentAltitude != null) {
            // currentAltitude and currentAzimut are nullable Floats, and only null counts as their
            // default. A reading of 0.0f is therefore written.
            composite.encodeNullableSerializableElement(descriptor, 29, FloatSerializer, value.currentAltitude)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 30) || value.currentAzimut != null) {
            composite.encodeNullableSerializableElement(descriptor, 30, FloatSerializer, value.currentAzimut)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 31) || value.requireFirmwareUpdate) {
            composite.encodeBooleanElement(descriptor, 31, value.requireFirmwareUpdate)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 32) || value.requireFirmwareUpdateNonMandatory) {
            composite.encodeBooleanElement(descriptor, 32, value.requireFirmwareUpdateNonMandatory)
        }
        // The condition is inverted compared with the other Boolean elements. isAutoConnectEnabled
        // is written when false, which means true is the value this method treats as the default.
        if (composite.shouldEncodeElementDefault(descriptor, 33) || !value.isAutoConnectEnabled) {
            composite.encodeBooleanElement(descriptor, 33, value.isAutoConnectEnabled)
        }

        // Element 34 is skipped only when envisionSyncState equals a new RalbeNiaSyncState built
        // during this call.
        if (composite.shouldEncodeElementDefault(descriptor, 34) || value.envisionSyncState != RalbeNiaSyncState()) {
            composite.encodeSerializableElement(descriptor, 34, RalbeNiaSyncStateSerializer, value.envisionSyncState)
        }

        // Closes the structure opened by beginStructure. It must run after the last element, so
        // that the format can finish the object it started.
        composite.endStructure(descriptor)
    }

    /**
     * Reads elements into local variables and records each index read as a bit in two Int masks.
     * It then passes the masks and all 35 values to UniDevice's constructor. That constructor
     * decides which values to keep, and which fields get their defaults because their bits are
     * zero.
     */
    override fun deserialize(decoder: Decoder): UniDevice {
        val composite = decoder.beginStructure(descriptor)
        val serializers = UniDevice.lazySerializers

        // The local variables start as null or false only as placeholders. Their values are used
        // only when the matching bit is set, so nullable locals can hold non-null fields until
        // then.
        var id: DeviceId? = null
        var uniTelescope: UniTelescopeDevice? = null
        var type: DeviceType? = null
        var status: ConnectionState? = null
        var connection: UniConnectionType? = null
        var currentJob: UniDeviceJob? = null
        var name: String? = null
        // The false here is just an initial value. If element 7 is absent, bit 7 stays zero and
        // the constructor supplies the default instead of this value.
        var isBusy = false
        var isOperator = false
        var hasOperatorVerdict = false
        var batteryLevel: Int? = null
        var bluetoothPeripheralID: DeviceId? = null
        var wifiSSID: String? = null
        var wifiPassword: String? = null
        var wifiSecured: Boolean? = null
        var wifiMode: ColumnContentLambda?=null
        var wifiChannel: Int? = null
        var productID: String? = null
        var telescopeModel: String? = null
        var lastConnectionDate: DateValue? = null
        var telescopeStatus: ButtonReason? = null
        var envisionStatus: ComponentSwitchMaps? = null
        var isCharging = false
        var isTracking = false
        var isMoving = false
        var diskSpacePercent: Int? = null
        var firmwareVersion: String? = null
        var softwareVersion: UniSoftVersion? = null
        var targetObjectID: ULong? = null
        var currentAltitude: Float? = null
        var currentAzimut: Float? = null
        var requireFirmwareUpdate = false
        var requireFirmwareUpdateNonMandatory = false
        // This placeholder is false, while serialize treats true as the default for this element.
        // A missing element 33 still keeps bit 1 of bitMask1 clear, so this false is not passed on
        // as read data.
        var isAutoConnectEnabled = false
        var envisionSyncState: RalbeNiaSyncState? = null

        // Thirty-five elements do not fit in 32 bits. bitMask0 holds elements 0 to 31 at bits 0 to
        // 31, and bitMask1 holds elements 32 to 34 at bits 0 to 2.
        var bitMask0 = 0
        var bitMask1 = 0

        // The format reports whether it will deliver every element in descriptor order. If so, all
        // 35 are read one after another without asking for indices, so no element can be missing
        // or repeated on this path.
        if (composite.decodeSequentially()) {
            // Se decodifica sequenziale, decodifica tutti i campi
            id = composite.decodeSerializableElement(descriptor, 0, serializers[0].value)
            // Setting bit n marks element n as read. For element 6, 1 shl 6 is 64.
            bitMask0 = bitMask0 or (1 shl 0)
            uniTelescope = composite.decodeNullableSerializableElement(descriptor, 1, UniTelescopeDeviceSerializer)
            bitMask0 = bitMask0 or (1 shl 1)
            type = composite.decodeSerializableElement(descriptor, 2, serializers[2].value)
            bitMask0 = bitMask0 or (1 shl 2)
            status = composite.decodeSerializableElement(descriptor, 3, serializers[3].value)
            bitMask0 = bitMask0 or (1 shl 3)
            connection = composite.decodeSerializableElement(descriptor, 4, serializers[4].value)
            bitMask0 = bitMask0 or (1 shl 4)
            currentJob = composite.decodeSerializableElement(descriptor, 5, UniDeviceJobSerializer)
            bitMask0 = bitMask0 or (1 shl 5)
            name = composite.decodeStringElement(descriptor, 6)
            bitMask0 = bitMask0 or (1 shl 6)
            isBusy = composite.decodeBooleanElement(descriptor, 7)
            bitMask0 = bitMask0 or (1 shl 7)
            isOperator = composite.decodeBooleanElement(descriptor, 8)
            bitMask0 = bitMask0 or (1 shl 8)
            hasOperatorVerdict = composite.decodeBooleanElement(descriptor, 9)
            bitMask0 = bitMask0 or (1 shl 9)
            batteryLevel = composite.decodeNullableSerializableElement(descriptor, 10, IntSerializer)
            bitMask0 = bitMask0 or (1 shl 10)
            bluetoothPeripheralID = composite.decodeNullableSerializableElement(descriptor, 11, serializers[11].value)
            bitMask0 = bitMask0 or (1 shl 11)
            wifiSSID = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer)
            bitMask0 = bitMask0 or (1 shl 12)
            wifiPassword = composite.decodeNullableSerializableElement(descriptor, 13, StringSerializer)
            bitMask0 = bitMask0 or (1 shl 13)
            wifiSecured = composite.decodeNullableSerializableElement(descriptor, 14, BooleanSerializer)
            bitMask0 = bitMask0 or (1 shl 14)
            wifiMode = composite.decodeNullableSerializableElement(descriptor, 15, serializers[15].value)
            bitMask0 = bitMask0 or (1 shl 15)
            wifiChannel = composite.decodeNullableSerializableElement(descriptor, 16, IntSerializer)
            bitMask0 = bitMask0 or (1 shl 16)
            productID = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer)
            bitMask0 = bitMask0 or (1 shl 17)
            telescopeModel = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer)
            bitMask0 = bitMask0 or (1 shl 18)
            lastConnectionDate = composite.decodeNullableSerializableElement(descriptor, 19, serializers[19].value)
            bitMask0 = bitMask0 or (1 shl 19)
            telescopeStatus = composite.decodeSerializableElement(descriptor, 20, serializers[20].value)
            bitMask0 = bitMask0 or (1 shl 20)
            envisionStatus = composite.decodeSerializableElement(descriptor, 21, serializers[21].value)
            bitMask0 = bitMask0 or (1 shl 21)
            isCharging = composite.decodeBooleanElement(descriptor, 22)
            bitMask0 = bitMask0 or (1 shl 22)
            isTracking = composite.decodeBooleanElement(descriptor, 23)
            bitMask0 = bitMask0 or (1 shl 23)
            isMoving = composite.decodeBooleanElement(descriptor, 24)
            bitMask0 = bitMask0 or (1 shl 24)
            diskSpacePercent = composite.decodeNullableSerializableElement(descriptor, 25, IntSerializer)
            bitMask0 = bitMask0 or (1 shl 25)
            firmwareVersion = composite.decodeNullableSerializableElement(descriptor, 26, StringSerializer)
            bitMask0 = bitMask0 or (1 shl 26)
            softwareVersion = composite.decodeNullableSerializableElement(descriptor, 27, UniSoftVersionSerializer)
            bitMask0 = bitMask0 or (1 shl 27)
            targetObjectID = composite.decodeNullableSerializableElement(descriptor, 28, ULongSerializer)
            bitMask0 = bitMask0 or (1 shl 28)
            currentAltitude = composite.decodeNullableSerializableElement(descriptor, 29, FloatSerializer)
            bitMask0 = bitMask0 or (1 shl 29)
            currentAzimut = composite.decodeNullableSerializableElement(descriptor, 30, FloatSerializer)
            bitMask0 = bitMask0 or (1 shl 30)
            requireFirmwareUpdate = composite.decodeBooleanElement(descriptor, 31)
            // Element 31 takes the sign bit, so 1 shl 31 is Int.MIN_VALUE. After the sequential
            // path, bitMask0 has all 32 bits set, which is -1.
            bitMask0 = bitMask0 or (1 shl 31)
            requireFirmwareUpdateNonMandatory = composite.decodeBooleanElement(descriptor, 32)
            // From element 32 on, the bits go into bitMask1, and each bit number is the element
            // index minus 32.
            bitMask1 = bitMask1 or (1 shl 0)
            isAutoConnectEnabled = composite.decodeBooleanElement(descriptor, 33)
            bitMask1 = bitMask1 or (1 shl 1)
            envisionSyncState = composite.decodeSerializableElement(descriptor, 34, RalbeNiaSyncStateSerializer)
            // When sequential reading finishes, bitMask1 is 7, meaning bits 0, 1 and 2 are set for
            // elements 32, 33 and 34.
            bitMask1 = bitMask1 or (1 shl 2)
        } else {
            // Decodifica non sequenziale
            while (true) {
                // Asks the format which element comes next, in any order. For example, input
                // holding only name and isAutoConnectEnabled gives index 6, then 33, then
                // DECODE_DONE. That leaves bitMask0 = 64 and bitMask1 = 2.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value read so far is passed as the previous value, so a format that
                        // merges repeated keys can build on it. Otherwise a repeated key replaces
                        // the earlier value, and the bit, already set, stays set.
                        id = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, id)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }
                    1 -> {
                        uniTelescope = composite.decodeNullableSerializableElement(descriptor, 1, UniTelescopeDeviceSerializer, uniTelescope)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }
                    2 -> {
                        type = composite.decodeSerializableElement(descriptor, 2, serializers[2].value, type)
                        bitMask0 = bitMask0 or (1 shl 2)
                    }
                    3 -> {
                        status = composite.decodeSerializableElement(descriptor, 3, serializers[3].value, status)
                        bitMask0 = bitMask0 or (1 shl 3)
                    }
                    4 -> {
                        connection = composite.decodeSerializableElement(descriptor, 4, serializers[4].value, connection)
                        bitMask0 = bitMask0 or (1 shl 4)
                    }
                    5 -> {
                        currentJob = composite.decodeSerializableElement(descriptor, 5, UniDeviceJobSerializer, currentJob)
                        bitMask0 = bitMask0 or (1 shl 5)
                    }
                    6 -> {
                        // Strings and Booleans are decoded without a previous value. If the key
                        // repeats, the last occurrence wins.
                        name = composite.decodeStringElement(descriptor, 6)
                        bitMask0 = bitMask0 or (1 shl 6)
                    }
                    7 -> {
                        isBusy = composite.decodeBooleanElement(descriptor, 7)
                        bitMask0 = bitMask0 or (1 shl 7)
                    }
                    8 -> {
                        isOperator = composite.decodeBooleanElement(descriptor, 8)
                        bitMask0 = bitMask0 or (1 shl 8)
                    }
                    9 -> {
                        hasOperatorVerdict = composite.decodeBooleanElement(descriptor, 9)
                        bitMask0 = bitMask0 or (1 shl 9)
                    }
                    10 -> {
                        batteryLevel = composite.decodeNullableSerializableElement(descriptor, 10, IntSerializer, batteryLevel)
                        bitMask0 = bitMask0 or (1 shl 10)
                    }
                    11 -> {
                        bluetoothPeripheralID = composite.decodeNullableSerializableElement(descriptor, 11, serializers[11].value, bluetoothPeripheralID)
                        bitMask0 = bitMask0 or (1 shl 11)
                    }
                    12 -> {
                        wifiSSID = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer, wifiSSID)
                        bitMask0 = bitMask0 or (1 shl 12)
                    }
                    13 -> {
                        wifiPassword = composite.decodeNullableSerializableElement(descriptor, 13, StringSerializer, wifiPassword)
                        bitMask0 = bitMask0 or (1 shl 13)
                    }
                    14 -> {
                        wifiSecured = composite.decodeNullableSerializableElement(descriptor, 14, BooleanSerializer, wifiSecured)
                        bitMask0 = bitMask0 or (1 shl 14)
                    }
                    15 -> {
                        // wifiMode, like every nullable element on this path, can be set back to
                        // null by a later occurrence that holds null. Its bit 15 still records the
                        // element as read.
                        wifiMode = composite.decodeNullableSerializableElement(descriptor, 15, serializers[15].value, wifiMode)
                        bitMask0 = bitMask0 or (1 shl 15)
                    }
                    16 -> {
                        wifiChannel = composite.decodeNullableSerializableElement(descriptor, 16, IntSerializer, wifiChannel)
                        bitMask0 = bitMask0 or (1 shl 16)
                    }
                    17 -> {
                        productID = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer, productID)
                        bitMask0 = bitMask0 or (1 shl 17)
                    }
                    18 -> {
                        telescopeModel = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, telescopeModel)
                        bitMask0 = bitMask0 or (1 shl 18)
                    }
                    19 -> {
                        lastConnectionDate = composite.decodeNullableSerializableElement(descriptor, 19, serializers[19].value, lastConnectionDate)
                        bitMask0 = bitMask0 or (1 shl 19)
                    }
                    20 -> {
                        telescopeStatus = composite.decodeSerializableElement(descriptor, 20, serializers[20].value, telescopeStatus)
                        bitMask0 = bitMask0 or (1 shl 20)
                    }
                    21 -> {
                        envisionStatus = composite.decodeSerializableElement(descriptor, 21, serializers[21].value, envisionStatus)
                        bitMask0 = bitMask0 or (1 shl 21)
                    }
                    22 -> {
                        isCharging = composite.decodeBooleanElement(descriptor, 22)
                        bitMask0 = bitMask0 or (1 shl 22)
                    }
                    23 -> {
                        isTracking = composite.decodeBooleanElement(descriptor, 23)
                        bitMask0 = bitMask0 or (1 shl 23)
                    }
                    24 -> {
                        isMoving = composite.decodeBooleanElement(descriptor, 24)
                        bitMask0 = bitMask0 or (1 shl 24)
                    }
                    25 -> {
                        diskSpacePercent = composite.decodeNullableSerializableElement(descriptor, 25, IntSerializer, diskSpacePercent)
                        bitMask0 = bitMask0 or (1 shl 25)
                    }
                    26 -> {
                        firmwareVersion = composite.decodeNullableSerializableElement(descriptor, 26, StringSerializer, firmwareVersion)
                        bitMask0 = bitMask0 or (1 shl 26)
                    }
                    27 -> {
                        softwareVersion = composite.decodeNullableSerializableElement(descriptor, 27, UniSoftVersionSerializer, softwareVersion)
                        bitMask0 = bitMask0 or (1 shl 27)
                    }
                    28 -> {
                        targetObjectID = composite.decodeNullableSerializableElement(descriptor, 28, ULongSerializer, targetObjectID)
                        bitMask0 = bitMask0 or (1 shl 28)
                    }
                    29 -> {
                        currentAltitude = composite.decodeNullableSerializableElement(descriptor, 29, FloatSerializer, currentAltitude)
                        bitMask0 = bitMask0 or (1 shl 29)
                    }
                    30 -> {
                        currentAzimut = composite.decodeNullableSerializableElement(descriptor, 30, FloatSerializer, currentAzimut)
                        bitMask0 = bitMask0 or (1 shl 30)
                    }
                    31 -> {
                        requireFirmwareUpdate = composite.decodeBooleanElement(descriptor, 31)
                        // As on the sequential path, element 31 sets the sign bit of bitMask0. The
                        // mask is only tested bit by bit and never compared as a number.
                        bitMask0 = bitMask0 or (1 shl 31)
                    }
                    32 -> {
                        requireFirmwareUpdateNonMandatory = composite.decodeBooleanElement(descriptor, 32)
                        // Elements 32 to 34 set bits 0 to 2 of bitMask1, the same layout the
                        // sequential branch uses.
                        bitMask1 = bitMask1 or (1 shl 0)
                    }
                    33 -> {
                        isAutoConnectEnabled = composite.decodeBooleanElement(descriptor, 33)
                        bitMask1 = bitMask1 or (1 shl 1)
                    }
                    34 -> {
                        envisionSyncState = composite.decodeSerializableElement(descriptor, 34, RalbeNiaSyncStateSerializer, envisionSyncState)
                        bitMask1 = bitMask1 or (1 shl 2)
                    }
                    // DECODE_DONE ends the loop. Any index that the descriptor does not define
                    // throws UnknownFieldException and stops decoding before the constructor runs.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Must be called after the last element is consumed and before the object is built, so the
        // format can check and close the structure it opened.
        composite.endStructure(descriptor)

        // Costruttore di serializzazione: i campi non letti (bit a zero) prendono il valore predefinito
        return UniDevice(
            bitMask0,
            bitMask1,
            id,
            uniTelescope,
            type,
            status,
            connection,
            currentJob,
            name,
            isBusy,
            isOperator,
            hasOperatorVerdict,
            batteryLevel,
            bluetoothPeripheralID,
            wifiSSID,
            wifiPassword,
            wifiSecured,
            wifiMode,
            wifiChannel,
            productID,
            telescopeModel,
            lastConnectionDate,
            telescopeStatus,
            envisionStatus,
            isCharging,
            isTracking,
            isMoving,
            diskSpacePercent,
            firmwareVersion,
            softwareVersion,
            targetObjectID,
            currentAltitude,
            currentAzimut,
            requireFirmwareUpdate,
            requireFirmwareUpdateNonMandatory,
            isAutoConnectEnabled,
            envisionSyncState
        )
    }

    /**
     * Returns one serializer per element, in descriptor index order, for the descriptor and
     * formats to inspect. Nullable elements get a nullable wrapper, so each entry's nullability
     * matches what serialize writes at that index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = UniDevice.lazySerializers
        // Each position must match the element index used in serialize and deserialize. For
        // example, index 27 is UniSoftVersionSerializer.nullable and index 34 is
        // RalbeNiaSyncStateSerializer.
        return arrayOf(
            serializers[0].value,
            UniTelescopeDeviceSerializer.nullable,
            serializers[2].value,
            serializers[3].value,
            serializers[4].value,
            UniDeviceJobSerializer,
            StringSerializer,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            IntSerializer.nullable,
            serializers[11].value.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            serializers[15].value.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            serializers[19].value.nullable,
            serializers[20].value,
            serializers[21].value,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            IntSerializer.nullable,
            StringSerializer.nullable,
            UniSoftVersionSerializer.nullable,
            ULongSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            RalbeNiaSyncStateSerializer
        )
    }
}
