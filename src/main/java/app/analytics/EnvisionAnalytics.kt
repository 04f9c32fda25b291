package app.analytics

import app.devices.DevicesStateStore
import app.helpers.sanitizeName
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import device.UniDevice
import org.koin.core.context.GlobalContext
import java.util.UUID

object EnvisionAnalytics {

    /** The object itself, under the name its callers reach it by. */
    val shared: EnvisionAnalytics get() = this

    /**
     * Send an analytics event with the given event type and event properties.
     * @param eventType The name of the event.
     * @param eventProperties Optional properties to include with the event.
     */
    fun sendEvent(
        eventType: String,
        envision: UniDevice? = null,
        eventProperties: Map<String, Any?> = emptyMap()
    ) {
        val finalProperties = eventProperties.toMutableMap()

        val envisionProps = envision?.let { unitDevice ->
            buildMap {
                put("envision_id", unitDevice.name.sanitizeName())

                // A missing Koin context or a failed lookup only drops envision_sn; the event is
                // still sent.
                runCatching {
                    GlobalContext.getOrNull()?.get<EnvisionSessionManager>()?.findSession(unitDevice)
                }.getOrNull()?.serial?.let { serialNumber ->
                    put("envision_sn", serialNumber)
                }
            }
        } ?: emptyMap()

        for ((key, value) in envisionProps) {
            // Caller properties win, e.g. a caller-supplied envision_id is kept over the sanitized
            // device name.
            finalProperties.putIfAbsent(key, value)
        }

        logAnalyticsEvent(
            eventType = eventType,
            params = finalProperties.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Send an analytics event for a device, looking up the connected device by its id.
     */
    fun sendEventForDevice(eventType: String, deviceId: UUID?, eventProperties: Map<String, Any?>) {
        val envision = deviceId?.let { id ->
            runCatching { GlobalContext.getOrNull()?.get<DevicesStateStore>() }.getOrNull()
                ?.connectedDevicesFlow
                ?.value
                ?.find { it.id?.toString() == id.toString() }
        }

        sendEvent(eventType, envision, eventProperties)
    }

}
