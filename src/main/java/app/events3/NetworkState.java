package app.events3;

import android.net.Network;

import app.location2.LocationProviderBase;
import app.util.JobHolder;
import com.fentavel.unicore.core.evsoftlinker.EVService;

public final class NetworkState extends JobHolder {
    public static final LocationProviderBase locationProvider = new LocationProviderBase(StateFactory.INSTANCE);
    @SuppressWarnings("unchecked")
    public static final LocationProviderBase<NetworkState> holder = locationProvider;
    public String networkName;
    public Network network;
    /** The telescope's address on the current network. */
    public String gateway = "";
    /** The telescope's address that the app hands to EVService (STA/STA), empty when none. */
    private String valreVikIp = "";
    public EVService service;

    public String getValreVikIp() {
        return valreVikIp;
    }

    /** A given address is where the telescope is reached, in place of the gateway. */
    public void setValreVikIp(String ip) {
        valreVikIp = ip;
        if (!ip.isEmpty()) {
            gateway = ip;
        }
    }

    /** Forgets the network that was tracked. */
    public void stop() {
        network = null;
        networkName = null;
    }

    /** Releases the shared instance: the next service start begins from a fresh state. */
    public void reset() {
        cancelJobs();
    }

    @Override
    public final void cancelJobs() {
        super.cancelJobs();
        locationProvider.setValue(null);
    }
}
