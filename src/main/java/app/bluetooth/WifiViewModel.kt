/*
 * Connects the phone to the network held in selectedNetwork. connect checks that Wi-Fi is on and
 * that a secured network has a password, then waits 3 seconds. On API 31 and above, if RangeUtils
 * reports StaSta support, it asks TelescopeConnectionManager.manualRebind and falls back to
 * connSuitWifi on failure; otherwise it calls connSuitWifi directly. connSuitWifi asks
 * ConnectivityManager for a Wi-Fi network matching the SSID, keeping one callback in
 * activeNetReqCb. Both success paths post connecting=false and connected=true.
 */
package app.bluetooth

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.dispatch.NetworkCallbackAdapter
import app.discovery.AnalyticsTracker
import app.discovery.TelescopeConnectionManager
import app.onboarding2.OneShot
import app.ui.lambdas.DispatchLambda
import app.util.RangeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


class WifiViewModel(application: Application) : AndroidViewModel(application) {
    val wifiDisabled = MutableLiveData<OneShot<Unit>>()
    val networkFound = MutableLiveData<OneShot<Unit>>()
    val connecting = MutableLiveData<Boolean>()
    val connected = MutableLiveData<Boolean>()
    val passwordRequired = MutableLiveData<OneShot<NetworkConfig>>()
    /**
     * The default has an empty essid but secured=true. connect("") on it posts passwordRequired,
     * and connect with any non-empty password does nothing.
     */
    var selectedNetwork = NetworkConfig("","","",true,false)
    /**
     * Remembered so the next connSuitWifi unregisters it before registering a new request.
     */
    private var activeNetReqCb: ConnectivityManager.NetworkCallback? = null
    fun connect(password: String) {
        val wifiManager =
            getApplication<Application>().getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled
        var essid = selectedNetwork.essid
        // With Wi-Fi off, nothing else is checked and wifiDisabled is posted.
        if (!wifiManager.isWifiEnabled) {
            wifiDisabled.postValue(OneShot(Unit))
            return
        }
        // Open networks may pass an empty password; secured ones get the config back through
        // passwordRequired.
        if (selectedNetwork.secured && password.isEmpty()) {
            passwordRequired.postValue(OneShot(selectedNetwork))
            return
        }
        // An empty essid returns silently, without posting connecting.
        if (selectedNetwork.essid.isNotEmpty()) {
            connecting.postValue(true)
            // The delay runs off the main thread, and the work then hops to Main. Both run in
            // viewModelScope, so clearing the ViewModel cancels them.
            viewModelScope.launch(Dispatchers.Default) {
                delay(3000)
                viewModelScope.launch(Dispatchers.Main) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && RangeUtils.isStaStaSupported(getApplication<Application>())) {
                        val tracker = AnalyticsTracker.get()
                        val bundle = Bundle()
                        bundle.putString("device_name", selectedNetwork.name)
                        bundle.putBoolean("isStaSta", true)
                        tracker.addDeviceInfo(bundle, "bt_connect_start")
                        // The callback's boolean decides between reporting success and falling
                        // back to a specifier-based request for the same SSID and password.
                        TelescopeConnectionManager.get().manualRebind(selectedNetwork.name, selectedNetwork.essid, password, selectedNetwork.isClient) {
                            if(it) {
                                connecting.postValue(false)
                                connected.postValue(true)
                            } else {
                                connSuitWifi(selectedNetwork.essid, password)
                            }
                        }
                    } else {
                        val tracker = AnalyticsTracker.get()
                        val bundle = Bundle()
                        bundle.putString("device_name", selectedNetwork.name)
                        bundle.putBoolean("isStaSta", false)
                        tracker.addDeviceInfo(bundle, "bt_connect_start")
                        connSuitWifi(selectedNetwork.essid, password)
                    }
                }
            }
        }
    }

    /**
     * A NetworkRequest with a WifiNetworkSpecifier makes the system connect to that SSID for this
     * app.
     */
    private fun connSuitWifi(
        ssid: String,
        password: String
    ) {
        val nsd =
            getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netReqBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val wifiNetSpecBuilder: WifiNetworkSpecifier.Builder =
            WifiNetworkSpecifier.Builder().setSsid(ssid)
        // With an empty password no passphrase is set, so the specifier describes an open network.
        if (password.isNotEmpty()) {
            wifiNetSpecBuilder.setWpa2Passphrase(password)
        }

        val wifiNetSpec = wifiNetSpecBuilder.build()
        val netReq = netReqBuilder.setNetworkSpecifier(wifiNetSpec).build()
        // The lambda posts the same connecting/connected pair as the manualRebind success path.
        val netReqCb = NetworkCallbackAdapter(object : DispatchLambda {
            override fun execute() {
                connecting.postValue(false)
                connected.postValue(true)
            }
        }, 3);
        // The previous request is released first, because a requested network stays held until its
        // callback is unregistered.
        activeNetReqCb?.let { nsd.unregisterNetworkCallback(it) }
        nsd.requestNetwork(netReq, netReqCb)
        activeNetReqCb = netReqCb
    }

}
