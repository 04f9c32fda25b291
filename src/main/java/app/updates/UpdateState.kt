package app.updates

/** Whether the location tracker's continuous updates run. */
enum class UpdateState {
    ACTIVE,
}
