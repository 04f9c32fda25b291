package app.bluetooth

/** The two kinds of device that an object's badges show (UniDeviceBadge). */
enum class BleDevice { TELESCOPE, ENVISION }
