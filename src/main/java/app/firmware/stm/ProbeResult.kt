package app.firmware.stm

/** What a migration preflight question got: an answer saying yes or no, a refusal (154), or silence. */
enum class ProbeResult { Yes, No, Refused, Silent }
