/*
 * Callback receiving a millisecond time value from TimeDispatchCoroutine.
 */
package app.location2;

public interface TimeListener {
    void onTime(long j);
}
