/*
 * Mutable counters and running extremes with no behaviour of its own; every field is public.
 */
package app.envision.session;

public final class SessionMetrics {
    public int errorCount;
    public int retryCount;
    /**
     * Minimums start at MAX_VALUE and maximums at -3.4028235E38f, the negative of Float.MAX_VALUE,
     * so any finite sample lies between the starting bounds.
     */
    public float minLimit = Float.MAX_VALUE;
    public float maxLimit = -3.4028235E38f;
    public int minCount;
    public int maxCount;
    public int sampleCount;
    public Float firstFloat;
    public float minFloat = Float.MAX_VALUE;
    public float maxFloat = -3.4028235E38f;
    public Float lastFloat;
    public double averageValue;
    public double minValue = Double.MAX_VALUE;
    public double sumValue;
    public double varianceValue;
    public long firstTime;
    public long lastTime;

    public SessionMetrics() {
        super();
    }
}
