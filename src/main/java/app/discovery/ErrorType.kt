package app.discovery

/** The error that ObsaLinManager reports for the telescope link; Unknown while there is none. */
enum class ErrorType {
    Unknown,
}
