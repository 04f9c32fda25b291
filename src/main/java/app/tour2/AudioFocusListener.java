/*
 * Focus listener that pauses its ArticleAudioPlayer with the reason "audio focus lost" and a true
 * flag when focus is lost, whether transiently or permanently. Focus gains and losses that allow
 * ducking fall through without any call.
 */
package app.tour2;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final ArticleAudioPlayer player;

    public AudioFocusListener(ArticleAudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAudioFocusChange(int change) {
        // only a transient or permanent loss of focus interrupts playback
        if (change != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && change != AudioManager.AUDIOFOCUS_LOSS) {
            return;
        }
        player.pause("audio focus lost", true);
    }
}
