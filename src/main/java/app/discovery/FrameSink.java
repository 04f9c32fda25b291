/*
 * Receiver told when a capture starts, for each capture result with its accompanying text, and
 * when it stops.
 */
package app.discovery;

public interface FrameSink {
    void onStart();

    void onMessage(CaptureResult captureResult, String str);

    void onStop();
}
