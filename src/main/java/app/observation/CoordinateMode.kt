package app.observation

/** The manual goto's input: right ascension and declination, or altitude and azimuth. */
enum class CoordinateMode {
    RaDec,
    DradaBex,
}
