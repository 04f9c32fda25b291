package app.events3;

import android.net.Network;

import app.location2.LocationProviderBase;
import app.util.JobHolder;

public final class NetworkState extends JobHolder {
    public static final LocationProviderBase locationProvider = new LocationProviderBase(StateFactory.INSTANCE);
    public String networkName;
    public Network network;

    @Override
    public final void cancelJobs() {
        super.cancelJobs();
        locationProvider.instance = null;
    }
}
