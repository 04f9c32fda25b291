package app.discovery

/** What a GoTo points at; SUN needs the solar filter. */
enum class GoToType { UNKNOWN, SUN }
