/*
 * Tests DeviceFilterState and the matching rule between filters and article compatibility. The
 * first test builds a filter on the Koin preference and device stores, then changes the connected
 * devices and the automatic setting, waiting on effectiveFilter for each expected value. The
 * second test maps every SummaryState to the DeviceCompatibility entries it matches and checks the
 * lists.
 */
package app.hub

import android.app.Application
import app.article.loader.DeviceFilterState
import app.devices.DevicesStateStore
import app.hub.data.DeviceCompatibility
import app.serial.SummaryState
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import device.DeviceType
import device.UniDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** The hub's device filter: with the automatic filter on, the connected devices choose; else the user's pick, All when the kept pick is unknown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceFilterStateTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun theConnectedDevicesChooseOnlyWhileTheFilterIsAutomatic() = runBlocking {
        val koin = GlobalContext.get()
        val preferences = koin.get<UserPreferencesStore>()
        val devices = koin.get<DevicesStateStore>()
        // "comet" names no filter, so it shows how an unknown kept pick is read.
        preferences.putString2(SettingKey.HubDeviceFilter, "comet")
        // Built here on the same stores that the test changes, so it sees every write below.
        val filter = DeviceFilterState(preferences, devices)
        // Nothing connected: the kept pick, which no filter knows, reads All.
        assertEquals(SummaryState.All, filter.effectiveFilter.value)

        devices.connectedDevices.value = listOf(UniDevice(type = DeviceType.TELESCOPE))
        // One telescope connected narrows the filter to Telescope; a telescope and an Envision
        // together widen it to All.
        withTimeout(5_000) { filter.effectiveFilter.first { it == SummaryState.Telescope } }
        devices.connectedDevices.value = listOf(UniDevice(type = DeviceType.TELESCOPE), UniDevice(type = DeviceType.ENVISION))
        withTimeout(5_000) { filter.effectiveFilter.first { it == SummaryState.All } }

        devices.connectedDevices.value = listOf(UniDevice(type = DeviceType.ENVISION))
        // Connected is only an Envision now, yet with the automatic filter off the kept "comet"
        // pick decides, which still reads All.
        filter.setAutomaticFilter(false)
        withTimeout(5_000) { filter.effectiveFilter.first { it == SummaryState.All } }
        // Turning the automatic filter off is also written to the preferences.
        assertEquals(false, preferences.readBoolean(SettingKey.HubDeviceFilterAutomatic))
    }

    @Test
    fun aDeviceFilterShowsItsOwnArticlesAndThoseForBothDevices() {
        // filter keeps the entries' declared order, so each expected list is written in that
        // order.
        val shown = SummaryState.entries.associateWith { filter -> DeviceCompatibility.entries.filter(filter::matches) }
        assertEquals(DeviceCompatibility.entries, shown[SummaryState.All])
        assertEquals(listOf(DeviceCompatibility.Telescope, DeviceCompatibility.TelescopeAndBinocular), shown[SummaryState.Telescope])
        assertEquals(listOf(DeviceCompatibility.Binocular, DeviceCompatibility.TelescopeAndBinocular), shown[SummaryState.Binocular])
    }
}
