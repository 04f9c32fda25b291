package app.pip

/** Shape of the picture-in-picture window. */
enum class PipShape { Circle, Square, Widescreen }
