package bridge;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

/**
 * kind selects the cast in run: 0 treats target as a WebBridge, 1 as an EventDispatcher, and any
 * other value as a PreloadMediaSource.
 */
public final class DispatchTask implements Runnable {

    public final long key;
    public final int kind;
    public final Object target;

    /**
     * The boolean is not stored, and this constructor always sets kind 0.
     */
    public DispatchTask(WebBridge b, long k, boolean v) {
        this.key = k;
        this.target = b;
        this.kind = 0;
    }


    public DispatchTask(Object h, long key, int i) {
        this.kind = i;
        this.target = h;
        this.key = key;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (((WebBridge) target).pending.remove(key) != null) {
                    throw new ClassCastException();
                }
                break;
            case 1:
                AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher) target, key);
                break;
            default:
                PreloadMediaSource.e((PreloadMediaSource) target, key);

        }
    }
}
