/*
 * Value holder for three switches that turn speed, distance-window and core-motion stop detection
 * on or off, with value equality over those switches. The thresholds and debounce time appear only
 * as literals inside equals, hashCode and toString, so two configs with the same three flags are
 * always equal and print the same numbers.
 */
package app.motion;

import androidx.collection.a_2;

public final class UniStopDetectorConfig {
    public boolean speedDetectionEnabled;
    public boolean distanceWindowDetectionEnabled;
    public boolean coreMotionDetectionEnabled;

    // speedThresholdMps, distanceWindowSize, distanceWindowThresholdMeters and stopDebounceSeconds are
    // constants, so equals, hashCode and toString use their fixed values
    @Override
    public final boolean equals(Object o){
        boolean equals;
        // Identity gives true, and any object of another class, including null, gives false; for
        // another config the result rests on the three flags alone, since each Double.compare of
        // two equal literals yields 0.
        if (this != o) {
            if (o instanceof UniStopDetectorConfig) {
                UniStopDetectorConfig other = (UniStopDetectorConfig) o;
                if (speedDetectionEnabled != other.speedDetectionEnabled
                        || distanceWindowDetectionEnabled != other.distanceWindowDetectionEnabled
                        || coreMotionDetectionEnabled != other.coreMotionDetectionEnabled
                        || Double.compare(0.5, 0.5) != 0
                        || Double.compare(10.0, 10.0) != 0
                        || Double.compare(2.0, 2.0) != 0)
                    equals = false;
                else
                    equals = true;
            } else
                equals = false;
        } else
            equals = true;
        return equals;
    }

    @Override
    public final int hashCode() {
        // Folds the three flags in field order, each call given the multiplier 31, starting from
        // the speed flag's Boolean.hashCode times 31.
        int hashCode = a_2.g(a_2.g(Boolean.hashCode(this.speedDetectionEnabled) * 31, 31, this.distanceWindowDetectionEnabled), 31, this.coreMotionDetectionEnabled);
        // Then mixes in the literals 0.5, 4 and 10.0 in that order, the same threshold and window
        // values toString prints; 2.0 is added last on the next line.
        int combined = androidx.compose.ui.graphics.colorspace.d_2.a(a_2.d(4, androidx.compose.ui.graphics.colorspace.d_2.a(hashCode, 0.5, 31), 31), 10.0, 31);
        int hi = Double.hashCode(2.0);
        return hi + combined;
    }

    @Override
    public final String toString() {
        boolean speed = this.speedDetectionEnabled;
        boolean dw = this.distanceWindowDetectionEnabled;
        boolean cm = this.coreMotionDetectionEnabled;
        StringBuilder sb = new StringBuilder("UniStopDetectorConfig(speedDetectionEnabled=");
        sb.append(speed);
        sb.append(", distanceWindowDetectionEnabled=");
        sb.append(dw);
        sb.append(", coreMotionDetectionEnabled=");
        sb.append(cm);
        sb.append(", speedThresholdMps=0.5, distanceWindowSize=4, distanceWindowThresholdMeters=10.0, stopDebounceSeconds=2.0");
        sb.append(")");
        return sb.toString();
    }
}
