package app.telescope

/** How the system's Wi-Fi request to the telescope's network ended. */
enum class WifiRequestOutcome { AVAILABLE, CANCELLED, TIMEOUT }
