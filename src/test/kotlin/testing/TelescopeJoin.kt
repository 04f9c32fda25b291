package testing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.location2.TransportCallback
import app.telescope.WifiNetworkCallback
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import telescope.TelescopeStandIn

/**
 * The host's side of adding [standIn]'s telescope from the add-device sheet (fentavel://add-device) as a user does:
 * its access point in the phone's Wi-Fi scan (after [others]), the network that the system joins once the user accepts
 * its popup, the system's word to the app's network monitors, and the link service that the app starts and binds;
 * the setting telescope.host points the link at this machine. Robolectric's statics outlive a case: a class holds one such case.
 */
class TelescopeJoin(private val compose: ComposeTestRule, private val standIn: TelescopeStandIn, vararg others: ScanResult) {

    val app: Application = ApplicationProvider.getApplicationContext()
    val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    private val joined = ShadowNetwork.newInstance(42)
    private val service = Robolectric.buildService(EVService::class.java).create().get()

    init {
        System.setProperty("telescope.host", "127.0.0.1")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val network = ScanResult().apply { SSID = standIn.networkName; capabilities = "[WPA2-PSK-CCMP][ESS]"; level = -40 }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(others.toList() + network)
        connectivity.setNetworkCapabilities(joined, NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EVService::class.java), service.onBind(Intent()))
    }

    fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the app at home (unless [started]) and opens the add-device sheet; the link service that the start asked for is then running. */
    fun openAddDevice(started: Boolean = false) {
        if (!started) compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://add-device")))
        while (shadowOf(app).nextStartedService != null) continue
    }

    /** The app's request for the telescope's network, once the system shows its popup. */
    fun wifiRequest(): WifiNetworkCallback {
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); connectivity.networkCallbacks.any { it is WifiNetworkCallback } }
        return connectivity.networkCallbacks.filterIsInstance<WifiNetworkCallback>().single()
    }

    /** The user picks [name] in the sheet's list. */
    fun pick(name: String) {
        waitForText(name)
        compose.onNodeWithText(name).performTouchInput { click() }
    }

    /** Types [password] in the field that the sheet focuses (home's search field is the other one) and taps Connect. */
    fun typePasswordAndConnect(password: String = standIn.wifiPassword) {
        compose.onNode(hasSetTextAction() and isFocused()).performTextInput(password)
        compose.onNodeWithText("Connect").performTouchInput { click() }
    }

    /**
     * The user accepts the system's popup: the phone joins the network (a Wi-Fi network without internet), the system
     * tells the app's network monitors, and the link service that the app then starts on it gets its start; its intent is returned.
     */
    fun accept(): Intent {
        wifiRequest().onAvailable(joined)
        connectivity.networkCallbacks.filterIsInstance<TransportCallback>().filter { it.transport == 3 }.forEach { it.onAvailable(joined) }
        var started: Intent? = null
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.getLongExtra("NETWORK_HANDLE", 0L) != 0L }?.let { started = it }
            started != null
        }
        service.onStartCommand(started, 0, 1)
        return started!!
    }

    /** The whole way from the app's start (or from home, once [started]): the network picked, its password typed, the popup accepted; once the sheet says the telescope is ready, Done closes it. */
    fun join(started: Boolean = false) {
        openAddDevice(started)
        pick(standIn.networkName)
        waitForText("Telescope password")
        typePasswordAndConnect()
        accept()
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodesWithText("Your telescope is ready.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Done").performTouchInput { click() }
    }
}

/** A case from the app's start against a telescope that the user adds ([TelescopeJoin]): its stand-in, and the teardown that closes it. */
abstract class TelescopeJoinTest : HomeStartTest() {

    protected val standIn = TelescopeStandIn("127.0.0.1", "VALREVIK-T2-0042").apply { productId = "T2-0042"; wifiPassword = "orion-nebula-42" }

    /** Adds the telescope from the add-device sheet, from the app's start (or from home, once [started]). */
    protected fun join(started: Boolean = false) = TelescopeJoin(compose, standIn).join(started)

    @After
    fun closeStandIn() {
        standIn.close()
        System.clearProperty("telescope.host")
    }
}
