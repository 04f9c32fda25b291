package bridge;

/**
 * kind selects the cast in run: 0 treats target as a WebBridge; no other kind is made.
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
            default:
                // Kinds 1 and up were media3's own position callbacks (audio renderer events,
                // preload source) that R8 merged here; media3 keeps them and no app code makes them.
                throw new IllegalStateException("DispatchTask kind " + kind);

        }
    }
}
