package app.discovery

/** The colour of the telescope's body, as its device info gives it: 1 is RED, else DEFAULT. */
enum class TelescopeModelColor { NOT_CHECKED, DEFAULT, RED }
