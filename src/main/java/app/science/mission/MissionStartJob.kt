/*
 * Starts a science mission from the view model's settings. A frame purpose and an analytics event
 * name are picked from the category, and the gain is converted for two instrument models. An NTP
 * time sync is requested, and the mission parameters are logged to analytics. Then either a
 * satellite command or a science command is sent, and the link's mission is marked active. Both
 * commands end at the current network time plus the duration in seconds, and both callbacks share
 * the same gain reference and frame purpose.
 */
package app.science.mission

import android.os.Bundle
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.discovery.TelescopeModel
import app.location2.NetworkTimeSync
import app.ui.scaffold.EvUtils
import kotlin.jvm.internal.Ref.IntRef

suspend fun MissionStartJob(viewModel: ScienceMissionViewModel) {
    // Frame purpose sent to the telescope for each mission category
    val frameType = when (viewModel.category.value) {
        MissionCategory.Occultation -> 5
        MissionCategory.Transit -> 6
        MissionCategory.PlanetaryDefence -> 8
        MissionCategory.Comet -> 7
        MissionCategory.Transient -> 10
        MissionCategory.Satellite -> 18
    }
    val evType = when (viewModel.category.value) {
        MissionCategory.Occultation -> "start_occultation"
        MissionCategory.Transit -> "start_transit"
        MissionCategory.PlanetaryDefence -> "start_defense"
        MissionCategory.Comet -> "start_comet"
        MissionCategory.Transient -> "start_transient"
        MissionCategory.Satellite -> "start_satellite"
        else -> "start_burst"
    }
    // Gain to send; for VALREVIK2 and EQUINOX2 it is mapped back and clamped at 0. E.g. 30:
    // 30*10*0.998 - 67.081 = 232.319, /10 truncates to 23, sent as 230.
    val exposure: IntRef = IntRef().also {
        it.element = (viewModel.gain)
        if (viewModel.instrument === TelescopeModel.VALREVIK2 || viewModel.instrument === TelescopeModel.EQUINOX2) {
            val scaled = it.element * 10 * 0.998 - 67.081
            it.element = ((if (scaled < 0.0) 0.0 else scaled) / 10).toInt()
        }
    }
    // Time sync is requested before NetworkTimeSync is read below for the mission end time.
    TelescopeCommands().trySyncTimeNtp()
    (AnalyticsTracker.Companion.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().also {
        it.putDouble("lat", viewModel.offset)
        it.putDouble("lon", viewModel.lastValue)
        // The gain is logged as the converted value times ten, which is the same number both
        // commands receive.
        it.putInt("g", exposure.element * 10)
        it.putLong("ext", viewModel.exposure * 1000L)
        it.putLong("d", viewModel.durationSeconds)
        it.putDouble("ra", viewModel.raDegrees)
        it.putDouble("dec", viewModel.decDegrees)
        it.putString("hmsdms", EvUtils.formatHms(viewModel.raDegrees)
            .plus(" ")
            .plus(EvUtils.formatDms(viewModel.decDegrees)))
        // A cadence of -1 or lower is logged as 0; any other cadence is converted from seconds to
        // milliseconds, e.g. 4 becomes 4000.
        it.putLong("c", viewModel.cadence.takeIf { -1 >= it }?.let { 0L }
            ?: (viewModel.cadence * 1000L))
        it.putInt("fp", frameType)
        it.putString("scitag", viewModel.scienceTag)
    }, evType)
    if (viewModel.category.value == MissionCategory.Satellite) {
        val telescope = TelescopeCommands()
        // Arguments are the exposure in milliseconds, the gain times ten, the end time in seconds,
        // a zero float and the tag; callback mode 0 selects the satellite wording in its logs.
        telescope.sendSatelliteCommand(viewModel.exposure * 1000L, exposure.element * 10,
            (NetworkTimeSync.Companion.getSTATE().requireValue() as NetworkTimeSync).currentSeconds() + viewModel.durationSeconds, 0.0.toFloat(),
            viewModel.scienceTag, callback = ScienceCommandCallback(viewModel, exposure, frameType.toByte(), 0));
        AppController.instance.linkManager.setMissionActive(true)
    } else {
        val telescope = TelescopeCommands()
        telescope.sendScienceCommand(exposure.element * 10, viewModel.exposure * 1000L,
            when (frameType) {
                // Only Transit (6) and Transient (10) send a cadence, converted to milliseconds;
                // every other purpose sends 0.
                6, 10 -> viewModel.cadence * 1000L
                else -> 0L
            },
            frameType.toByte(),
            (NetworkTimeSync.Companion.getSTATE().requireValue() as NetworkTimeSync).currentSeconds() + viewModel.durationSeconds,
            viewModel.scienceTag,
            callback = ScienceCommandCallback(viewModel, exposure, frameType.toByte(), 1))
        AppController.instance.linkManager.setMissionActive(true)
    }
}
