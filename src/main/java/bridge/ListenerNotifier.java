/*
 * A Runnable that passes the current playback fraction to every listener of the source's player
 * through onCurrentSecond, with the player's instance on each call.
 */
package bridge;

import player.listener.PlayerEventAdapter;

public final class ListenerNotifier implements Runnable {

    public final AutoTapCoroutine source;
    public final float fraction;

    public ListenerNotifier(AutoTapCoroutine  source, float fraction){
        this.source = source;
        this.fraction = fraction;
    }

    @Override
    public final void run() {
        var player = source.player;
        for (PlayerEventAdapter l : player.getListeners()) {
            l.onCurrentSecond(player.getInstance(), fraction);
        }
    }
}
