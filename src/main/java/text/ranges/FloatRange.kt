package text.ranges

/** The name that the slider code gives the stdlib's float range (Slider's valueRange). */
typealias FloatRange = ClosedFloatingPointRange<Float>
