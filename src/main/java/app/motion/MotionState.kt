package app.motion

/**
 * One vote of [StopDetector] (speed, distance window or the activity-recognition broadcast that
 * CoreMotionReceiver turns into a state); [label] is the word its log lines print.
 */
enum class MotionState(val label: String) {
    Unknown("unknown"),
    Stopped("stopped"),
    Moving("moving"),
}
