/*
 * Callback for network changes: a new Network with an int, or a type gained or lost.
 */
package app.location2;

import android.net.Network;

public interface NetworkStateListener {
    void onNetworkChanged(Network network, int i);

    void onTypeChanged(int i);

    void onLostType(int i);
}
