package app.quarator.catalog

import app.catalog.CatalogStore
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.navigation.SceneCoordinator
import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder

/**
 * Sends the sky window bounds (altitude and azimuth, in radians) over the render bridge
 * and logs the outcome.
 *
 * When the window is enabled, the user-configured bounds are sent. When it is disabled,
 * [SkyWindow.DEFAULT] is sent instead. An azimuth bound of exactly 2PI is nudged down
 * by one ULP.
 */
class VsaSender(
    private val viewModel: CatalogStore,
    private val transport: SceneCoordinator
) {
    fun sendVsa() {
        val enabledValue = viewModel.skyWindowEnabledFlow.value
        val window = if (enabledValue) viewModel.skyWindowFlow.value else SkyWindow.DEFAULT

        // Degrees are converted in double precision and then narrowed to Float, so each bound is
        // rounded to the nearest float.
        val minAltRad = Math.toRadians(window.minAlt).toFloat()
        val maxAltRad = Math.toRadians(window.maxAlt).toFloat()
        val minAzRad = Math.toRadians(window.minAz).toFloat()
        val maxAzRad = Math.toRadians(window.maxAz).toFloat()
        // 6.2831855f is 2π narrowed to Float, as 360° would produce. A bound equal to it is sent
        // as the next smaller float, so 360° goes out just below 2π. Altitude bounds are never
        // adjusted.
        val minAz = if (minAzRad == 6.2831855f) Math.nextDown(minAzRad) else minAzRad
        val maxAz = if (maxAzRad == 6.2831855f) Math.nextDown(maxAzRad) else maxAzRad

        val bridge = transport.renderBridge
        val fb = FlatBufferBuilder(1024)
        fb.startTable(4)
        fb.addFloat(0, minAltRad, 0.0)
        fb.addFloat(1, maxAltRad, 0.0)
        fb.addFloat(2, minAz, 0.0)
        fb.addFloat(3, maxAz, 0.0)
        fb.finish(PacketFactory.buildPacket(fb, fb.endTable(), 12.toByte()))
        val bytes = fb.sizedByteArray()
        // The result is only logged. A failed send is not retried.
        val sent = bridge.applyUpdate(bytes)
        // The log shows the window's degree values, not the adjusted radians. Formatting uses the
        // default locale.
        val minAltDeg = String.format("%.1f", window.minAlt)
        val maxAltDeg = String.format("%.1f", window.maxAlt)
        val minAzDeg = String.format("%.1f", window.minAz)
        val maxAzDeg = String.format("%.1f", window.maxAz)
        val vMagMax = String.format("%.1f", window.vMagMax)
        val status = if (sent) "ok" else "failed"
        MapHelpers.logInfo(
            AppLogger.instance,
            "[VSA] Sent enabled=$enabledValue alt=$minAltDeg°–$maxAltDeg° " +
                "az=$minAzDeg°–$maxAzDeg° vMagMax=$vMagMax [$status]",
            LogCategory.AppQuarator
        )
    }
}
