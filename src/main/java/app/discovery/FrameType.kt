package app.discovery

/** The kind of a frame that the telescope streams. */
enum class FrameType { UNKNOWN }
