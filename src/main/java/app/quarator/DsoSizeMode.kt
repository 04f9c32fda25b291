package app.quarator

/** How DsoSizeCache sizes deep-sky objects: RANDOM (DsoSizeCache.randomDsoSize) or MAPPED (dso_sizes.json). */
enum class DsoSizeMode {
    RANDOM,
    MAPPED
}
